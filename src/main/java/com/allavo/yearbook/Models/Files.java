/*
 * Bean for a file entry with a name, an integer type, a path and a file-type string, all private
 * and reached through getters and setters.
 */
package com.allavo.yearbook.Models;

public class Files {
    private String Name;
    private int Type;
    private String Path;
    private String FileType;

    public Files(String name, int type, String path,String fileType) {
        Name = name;
        Type = type;
        Path = path;
        FileType = fileType;
    }

    public String getFileType() {
        return FileType;
    }

    public void setFileType(String fileType) {
        FileType = fileType;
    }

    /**
     * Leaves every string null and Type zero, for callers that fill the object through setters.
     */
    public Files() {
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }
}
