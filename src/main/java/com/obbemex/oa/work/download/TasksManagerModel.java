/*
 * Holds one offline-cache task as plain fields that callers fill with setters and read back with
 * getters. toContentValues turns the stored fields into a column map keyed by the table's column
 * names, ready for an SQLite insert or update. status is not put in that map, so it lives only on
 * the object and has to be set again each time a row is loaded.
 */
package com.obbemex.oa.work.download;

import android.content.ContentValues;

/**
 * One offline-cache task: a row of the tasksmanger table plus the row's state on screen.
 * status: 1 downloading, 2 paused / failed / not downloaded, 3 downloaded, 4 never started.
 */
public class TasksManagerModel {
    private int id;
    private int findId;
    private String vId;
    private String pic;
    private String name;
    private String descrip;
    private String filecover;
    private String url;
    private String path;
    private long createtime;
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFindId() {
        return findId;
    }

    public void setFindId(int findId) {
        this.findId = findId;
    }

    public String getvId() {
        return vId;
    }

    public void setvId(String vId) {
        this.vId = vId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescrip() {
        return descrip;
    }

    public void setDescrip(String descrip) {
        this.descrip = descrip;
    }

    public String getFilecover() {
        return filecover;
    }

    public void setFilecover(String filecover) {
        this.filecover = filecover;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Builds a fresh map on each call, putting ten fields under their column names. The Java field
     * vId goes under the lowercase key "vid", so a query has to read that column name and not the
     * field name. Null strings are put as null values.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("findId", findId);
        cv.put("vid", vId);
        cv.put("pic", pic);
        cv.put("name", name);
        cv.put("descrip", descrip);
        cv.put("filecover", filecover);
        cv.put("url", url);
        cv.put("path", path);
        cv.put("createtime", createtime);
        return cv;
    }
}
