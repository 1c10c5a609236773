/*
 * Serializable record of one user: identity, names, contact email, an int type, industry and
 * country details, a push token, a job-registration flag and a list of Industry entries. Eight
 * constructors each fill a different subset of fields. Whatever a constructor skips stays at its
 * default: null for strings and the list, 0 for ints, false for booleans. Plain getters and
 * setters then read and replace fields one at a time, with no checks.
 */
package com.obsatix.contactsingapore.Parser;

import java.io.Serializable;
import java.util.List;

public class PersonalInfo implements Serializable{

	private int id;
	private String nirc;
	private String name;
	private String firstName;
	private String lastName;
	private String email;
	private int type;
	private String industryId;
	private String countryName;
	private String industryName;
	private String tokenAndroid;
	private boolean isJobRegister;
	/**
	 * Holds the caller's list as given; the constructor and setter store the reference without
	 * copying, so later changes to that list show here. Every element must be Serializable for the
	 * record to serialize, and Industry is.
	 */
	private List<Industry> indusries;
	/**
	 * No constructor sets this; it is false until setNew is called.
	 */
	private boolean isNew;

	/**
	 * Argument order is type, nirc, email, name, then the two names; id stays 0.
	 */
	public PersonalInfo(int type, String nirc, String email,
			String name, String firstName, String lastName) {
		this.type = type;
		this.nirc = nirc;
		this.name = name;
		this.firstName = firstName;
		this.lastName = lastName;
		this.email = email;
	}

	/**
	 * Stores typeID into type; firstName, lastName and the token stay null. This is the only
	 * constructor that sets industryName.
	 */
	public PersonalInfo(int id, String nirc, String email,
			String name, int typeID, String industryID, String industryName, String counryName) {
		this.id = id;
		this.nirc = nirc;
		this.email = email;
		this.name = name;
		this.type = typeID;
		this.industryId = industryID;
		this.industryName = industryName;
		this.countryName = counryName;
	}

	/**
	 * Same fields as the first constructor plus id, with type moved to the end.
	 */
	public PersonalInfo(int id, String nirc, String email, String name, String firstName, String lastName, int type){
		this.type = type;
		this.nirc = nirc;
		this.id = id;
		this.name = name;
		this.firstName = firstName;
		this.lastName = lastName;
		this.email = email;
	}
	
	/**
	 * Minimal identity form: no first or last name.
	 */
	public PersonalInfo(int id, String nirc, String email, String name, int type){
		this.type = type;
		this.nirc = nirc;
		this.id = id;
		this.name = name;
		this.email = email;
	}

	/**
	 * Only email and nirc; email comes first.
	 */
	public PersonalInfo(String email, String nirc) {
		this.email = email;
		this.nirc = nirc;
	}

	/**
	 * Full profile without the industry list; industryName is not taken here.
	 */
	public PersonalInfo(int id,
						int type,
						String nirc, String name, String firstName, String lastName,
			String email, String industryId, String countryName, String tokenAndroid,
						boolean isJobRegister) {
		this.id = id;
		this.nirc = nirc;
		this.name = name;
		this.firstName = firstName;
		this.lastName = lastName;
		this.email = email;
		this.type = type;
		this.industryId = industryId;
		this.countryName = countryName;
		this.tokenAndroid = tokenAndroid;
		this.isJobRegister = isJobRegister;
	}

	/**
	 * Same as the previous constructor, with the Industry list first.
	 */
	public PersonalInfo(List<Industry> industry, int id, int type, String nirc, String name,
			String firstName, String lastName, String email, String industryId, String countryName, String tokenAndroid, boolean isJobRegister) {
		this.id = id;
		this.nirc = nirc;
		this.name = name;
		this.firstName = firstName;
		this.lastName = lastName;
		this.email = email;
		this.type = type;
		this.industryId = industryId;
		this.countryName = countryName;
		this.tokenAndroid = tokenAndroid;
		this.isJobRegister = isJobRegister;
		this.indusries = industry;
	}

    /**
     * Carries just id, the job-registration flag, email and name; type stays 0.
     */
    public PersonalInfo(int id, boolean isJobRegister, String email, String name) {
        this.isJobRegister = isJobRegister;
        this.email = email;
        this.name = name;
        this.id = id;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public List<Industry> getIndusries() {
		return indusries;
	}

	public void setIndusries(List<Industry> indusries) {
		this.indusries = indusries;
	}

	public boolean isJobRegister() {
		return isJobRegister;
	}

	public void setJobRegister(boolean jobRegister) {
		isJobRegister = jobRegister;
	}

	public String getIndustryName() {
		return industryName;
	}

	public void setIndustryName(String industryName) {
		this.industryName = industryName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNirc() {
		return nirc;
	}

	public void setNirc(String nirc) {
		this.nirc = nirc;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getIndustryId() {
		return industryId;
	}

	public void setIndustryId(String industryId) {
		this.industryId = industryId;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getTokenAndroid() {
		return tokenAndroid;
	}

	public void setTokenAndroid(String tokenAndroid) {
		this.tokenAndroid = tokenAndroid;
	}
}
