/*
 * Serializable value holder for one industry: a type label, an ID and a show flag, plus optional
 * detail links and text. Each constructor fills only some fields and leaves the rest null or
 * false. Getters and setters read and replace single fields with no checks.
 */
package com.obsatix.contactsingapore.Parser;

import java.io.Serializable;

public class Industry implements Serializable {

    private String industryType;
    private String industryID;
    /**
     * Visibility flag; the detail constructor never sets it, so there it starts false.
     */
    private boolean isShow;
    /*Job Details*/
    private String iconUri;
    private String description;
    private String pdfUri;
    private String findoutMoreUri;
    private String socialMediaShareUri;

    /**
     * List-entry form: leaves every detail field null.
     */
    public Industry(String industryType, String industryID, boolean isShow) {
        this.industryType = industryType;
        this.industryID = industryID;
        this.isShow = isShow;
    }

    /**
     * Detail form; the ID comes before the type here, the reverse of the three-argument
     * constructor, so swapping the two arguments still compiles but mixes up the values.
     */
    public Industry(String industryID, String industryType, String iconUri, String description, String pdfUri, String findoutMoreUri, String socialMediaShareUri) {
        this.industryID = industryID;
        this.industryType = industryType;
        this.iconUri = iconUri;
        this.description = description;
        this.pdfUri = pdfUri;
        this.findoutMoreUri = findoutMoreUri;
        this.socialMediaShareUri = socialMediaShareUri;
    }

    public String getIconUri() {
        return iconUri;
    }

    public void setIconUri(String iconUri) {
        this.iconUri = iconUri;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPdfUri() {
        return pdfUri;
    }

    public void setPdfUri(String pdfUri) {
        this.pdfUri = pdfUri;
    }

    public String getFindoutMoreUri() {
        return findoutMoreUri;
    }

    public void setFindoutMoreUri(String findoutMoreUri) {
        this.findoutMoreUri = findoutMoreUri;
    }

    public String getSocialMediaShareUri() {
        return socialMediaShareUri;
    }

    public void setSocialMediaShareUri(String socialMediaShareUri) {
        this.socialMediaShareUri = socialMediaShareUri;
    }

    public String getIndustryType() {
        return industryType;
    }

    public void setIndustryType(String industryType) {
        this.industryType = industryType;
    }

    public String getIndustryID() {
        return industryID;
    }

    public void setIndustryID(String industryID) {
        this.industryID = industryID;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }


}
