/*
 * Holds five private string fields for a question and its project, with no accessors.
 */
package com.meldalix.model.Body;

public class AddServiceBody {

    private String questionTitle;
    private String questionContent;
    private String image;
    private String file;
    private String projectCode;
}
