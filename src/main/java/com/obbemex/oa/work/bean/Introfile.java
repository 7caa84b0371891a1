/*
 * Describes one attached file with four strings, reached only through getters and setters. The
 * snake_case names follow the JSON keys so a name-matching parser can fill them.
 * TemplateResult.IntroFilesBean repeats the same four fields as a separate type, so moving a file
 * between the two means copying each field by hand.
 */
package com.obbemex.oa.work.bean;

/**
 * An attached file of an application: its address, type, name and storage key.
 */
public class Introfile {
    private String file_url;
    private String file_type;
    private String file_name;
    private String file_key;

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_key() {
        return file_key;
    }

    public void setFile_key(String file_key) {
        this.file_key = file_key;
    }
}
