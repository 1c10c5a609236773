/*
 * Declares an empty class with no fields or methods.
 */
package com.obsatix.contactsingapore;

public class TestingActivity {
}
