package com.lorvira.base.service;

import java.io.File;
import java.io.InputStream;

import org.springframework.web.multipart.MultipartFile;

public interface QiNiuFileService {
	
	/**
	 * 文件上传至七牛，并在本地路径保存一份
	 * 成功返回id  可使用queryFile(id)获取
	 * @param file
	 * @return
	 */
	public String upLoad(MultipartFile file);
	
	/**
	 * 文件上传至七牛，并在本地路径保存一份
	 * 成功返回id  可使用queryFile(id)获取
	 * @param file
	 * @return
	 */
	String upLoadFile(File file);
	
	/**
	 * 根据id 返回url 必须包括http  或file://
	 * @return  逻辑存在  文件是否存在未判断
	 */
	public String queryFile(String id); 
	
	
	/**
	 * 根据id 返回url 必须包括http  或file://
	 * 参数七牛Style的样式
	 * 例如a.jpg  并指定style为w1  返回a.jpg-w1  （连接符由qiniu_style_split定义）
	 * @param id
	 * @param qiniuStyle
	 * @return
	 */
	public String queryFile(String id,String qiniuStyle);
	
	
	/**
	 * 获取本地文件
	 * @param id
	 * @return
	 */
	public File getLocalFile(String id);

	
	/**
	 * 优先获取本地文件流
	 * 若本地不存在，则从七牛直接获取流，失败返回null
	 * 调用时注意关闭流
	 * @param id
	 * @return
	 */
	InputStream getLocalOrQiniuStream(String id);
	
	String upLoadFile(InputStream inputStream);
	
	
}
