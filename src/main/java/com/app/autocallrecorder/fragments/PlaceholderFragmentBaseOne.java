/*
 * An empty abstract class with no members or behaviour of its own.
 */
package com.app.autocallrecorder.fragments;

public  abstract  class PlaceholderFragmentBaseOne {

}
