package com.obbemex.oa.work.bean;

import java.io.Serializable;

/**
 * A file the user collected (my_collection_files): its address, name, size in bytes and Qiniu key,
 * with who sent it and when it was collected.
 */
public class MyCollectionFile implements Serializable {
	private String user_name;
	private String create_date;
	private String file;
	private String file_name;
	private String file_size;
	private String file_key;

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public String getFile_size() {
		return file_size;
	}

	public void setFile_size(String file_size) {
		this.file_size = file_size;
	}

	public String getFile_key() {
		return file_key;
	}

	public void setFile_key(String file_key) {
		this.file_key = file_key;
	}
}
