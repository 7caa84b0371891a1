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

	public String getCreate_date() {
		return create_date;
	}

	public String getFile() {
		return file;
	}

	public String getFile_name() {
		return file_name;
	}

	public String getFile_size() {
		return file_size;
	}

	public String getFile_key() {
		return file_key;
	}
}
