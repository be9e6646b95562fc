package org.zalmevia.android.util;

/**
 * 上传文件(表单接收)
 *
 */
public class FormFile {
	/**
	 * 上传文件名称
	 */
	String filename;
	/**
	 * 上传文件类型
	 */
	String contentType = "application/octet-stream";
	/**
	 * 上传文件数据
	 */
	byte[] data;
	/**
	 * The request parameter this file was received under.
	 */
	String field;

	/**
	 * 构造器，初始化数据
	 *
	 * @param filename
	 *            上传文件名称
	 * @param data
	 *            上传文件数据
	 * @param field
	 *            请求中的参数
	 */
	public FormFile(String filename, byte[] data, String field) {
		this.filename = filename;
		// The array is stored as given, and getData returns that same array. contentType keeps its
		// default because the constructor never sets it.
		this.data = data;
		this.field = field;
	}

	/**
	 * 上传文件名称
	 *
	 * @return 上传文件名称
	 */
	public String getFilename() {
		return filename;
	}

	/**
	 * 上传文件数据
	 *
	 * @return 上传文件数据
	 */
	public byte[] getData() {
		return data;
	}

	/**
	 * 请求中的参数
	 *
	 * @return 请求中的参数
	 */
	public String getField() {
		return field;
	}
}
