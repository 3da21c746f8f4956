/*
 * Uploads files to a Qiniu bucket, keeps a local copy in a dated folder, and turns the returned id
 * into a URL, File or stream. Each upload strips a random UUID to 32 hex characters, inserts the
 * current date as eight hex digits to make a 40-character id, stores the object under that id,
 * then copies the bytes to file_url/yyyy/MM/dd/id. getDate rebuilds that folder from the id alone,
 * so reads need no lookup table. Configuration comes in through the setters.
 */
package com.lorvira.base.service.impl;

import com.lorvira.base.service.QiNiuFileService;
import com.lorvira.base.utils.CurrentRequestInfo;
import com.qiniu.common.QiniuException;
import com.qiniu.common.Zone;
import com.qiniu.storage.Configuration;
import com.qiniu.storage.UploadManager;
import com.qiniu.util.Auth;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.UUID;
import java.util.regex.Matcher;

import org.apache.commons.io.FileUtils;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service(value = "qiNiuFileService")
public class QiNiuFileServiceImpl implements QiNiuFileService {

	// 设置好账号的ACCESS_KEY和SECRET_KEY

	private String a_key ;// 这两个登录七牛 账号里面可以找到
	/**
	 * s_key is paired with a_key in Auth.create to sign each upload token.
	 */
	private String s_key ;

	private String bucketname;// 上传空间的名字

	/**
	 * Chooses which base URL queryFile returns; uploads go to Qiniu and to disk either way.
	 */
	private boolean use_qiniu ;// true=使用七牛  false=使用本地

	/**
	 * Root folder of local copies; it may hold ${WEBROOT}, substituted with the web application's
	 * real path at each use.
	 */
	private String file_url;// 文件存储路径 根目录
	
	/**
	 * 指定七牛的样式时的分隔符
	 * 
	 */
	private String qiniu_style_split = "-";

	/**
	 * 从七牛访问的根地址
	 */
	private String qiniu_url ; 
	
	/**
	 * 从本地访问的根地址
	 */
	private String local_url ; 
	
	/**
	 * Copied into each Configuration so the upload client uses HTTPS when true.
	 */
	private boolean uploadByHttps = false;

	/**
	 * The token allows uploads into bucketname under the default policy; a new one is made for
	 * every upload.
	 */
	public String getUpToken(Auth auth) {

		// 简单上传，使用默认策略，只需要设置上传的空间名就可以了
		return auth.uploadToken(bucketname);

	}

	/**
	 * 七牛上传的逻辑 ，此代码只是拿来用，报错要自己处理，
	 */
	@Override
	public String upLoad(MultipartFile file) {
		
		// quoteReplacement keeps backslashes or dollar signs in the real path from being read as
		// regex group references.
		String url = file_url.replaceAll("\\$\\{WEBROOT\\}", Matcher.quoteReplacement(CurrentRequestInfo.getRequest().getServletContext().getRealPath("") + ""));
		
		Auth auth = Auth.create(a_key, s_key);

		UUID u = UUID.randomUUID();
		// Removing the four dashes leaves 32 hex characters; insertDate then makes it 40, the
		// length getDate expects.
		String uuid = u.toString().replaceAll("\\-", "");
		
		uuid = insertDate(uuid);

		// 指定分区  华东、华北。。。
		Zone z = Zone.autoZone();
		Configuration c = new Configuration(z);
		c.uploadByHttps = uploadByHttps;
		// 创建上传对象
		UploadManager uploadManager = new UploadManager(c);
		try {
			// The remote upload comes first; the local copy below is made only after it succeeds.
			uploadManager.put(file.getBytes(), uuid, getUpToken(auth));

			String path = url + "/" + getDate(uuid) + "/";
			File file_new_local = new File(path);
			if (!file_new_local.exists()) {
				file_new_local.mkdirs();
			}
			
			// 将上传到 七牛的文件存到本地存储目录（有缓存文件时移动缓存文件，在内存中时写入字节）
			file.transferTo(new File(path+uuid));

			// 返回文件的id
			return uuid;

		} catch (QiniuException e) {
			// Both Qiniu and I/O failures are printed and rethrown unchecked, so callers receive
			// no id.
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (IOException e1) {
			e1.printStackTrace();
			throw new RuntimeException(e1);
		}

	}
	
	/**
	 * 七牛上传的逻辑 ，此代码只是拿来用，报错要自己处理，
	 */
	@Override
	public String upLoadFile(File file) {
		
		String url = file_url.replaceAll("\\$\\{WEBROOT\\}", Matcher.quoteReplacement(CurrentRequestInfo.getRequest().getServletContext().getRealPath("") + ""));
		
		Auth auth = Auth.create(a_key, s_key);

		UUID u = UUID.randomUUID();
		String uuid = u.toString().replaceAll("\\-", "");

		uuid = insertDate(uuid);
		
		// 指定分区  华东、华北。。。
		Zone z = Zone.autoZone();
		Configuration c = new Configuration(z);
		c.uploadByHttps = uploadByHttps;
		// 创建上传对象
		UploadManager uploadManager = new UploadManager(c);
		try {
			// Same flow as upLoad, but the SDK reads the file from disk and FileUtils copies it;
			// the source file is left in place.
			uploadManager.put(file, uuid, getUpToken(auth));

			
			String path = url + "/" + getDate(uuid) + "/";
			File file_new_local = new File(path);
			if (!file_new_local.exists()) {
				file_new_local.mkdirs();
			}
		
			FileUtils.copyFile(file, new File(path+uuid));

			// 返回文件的id
			return uuid;

		} catch (QiniuException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (IOException e1) {
			e1.printStackTrace();
			throw new RuntimeException(e1);
		}

	}

	@Override
	public String upLoadFile(InputStream is) {
		String url = file_url.replaceAll("\\$\\{WEBROOT\\}", Matcher.quoteReplacement(CurrentRequestInfo.getRequest().getServletContext().getRealPath("") + ""));
		
		Auth auth = Auth.create(a_key, s_key);

		UUID u = UUID.randomUUID();
		String uuid = u.toString().replaceAll("\\-", "");

		uuid = insertDate(uuid);
		
		// 指定分区  华东、华北。。。
		Zone z = Zone.autoZone();
		Configuration c = new Configuration(z);
		c.uploadByHttps = uploadByHttps;
		// 创建上传对象
		UploadManager uploadManager = new UploadManager(c);
		try {
			// The whole stream is buffered in memory so it can be read twice: once by the upload
			// and again for the local copy.
			ByteArrayInputStream byteArrayInputStream = getByteArrayStream(is);
			uploadManager.put(byteArrayInputStream, uuid, getUpToken(auth), null, null);
			
			// The upload leaves the buffer at its end; it is reset before the disk write, or an
			// empty file would be written.
			String path = url + "/" + getDate(uuid) + "/";
			File file_new_local = new File(path);
			if (!file_new_local.exists()) {
				file_new_local.mkdirs();
			}
			
			/* 
			 * byteArrayInputStream每次操作流后，流至尾端，如需继续操作，需要reset
			 */
			byteArrayInputStream.reset();	
			// 将上传到 七牛的文件转储到磁盘
			inputstreamTofile(byteArrayInputStream, new File(path+uuid));

			// 返回文件的id
			return uuid;

		} catch (QiniuException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (IOException e1) {
			e1.printStackTrace();
			throw new RuntimeException(e1);
		}
	}

	/**
	 * 输入流转化为文件并关闭流操作(输入流和输出流)
	 * @param ins
	 * @param file
	 * @throws IOException 
	 */
	public void inputstreamTofile(InputStream ins,File file) throws IOException {
        // try-with-resources closes both the caller's stream and the file stream even when a read
        // or write fails; an existing file is overwritten.
        try (InputStream in = ins; OutputStream os = new FileOutputStream(file)) {
            byte[] buffer = new byte[2048 * 4];  
            int bytesRead = 0;  
            while ((bytesRead = in.read(buffer, 0, 2048 * 4)) != -1) {  
                os.write(buffer, 0, bytesRead);  
            }  
        }
    }
	
	/**
	 * inputStream转化为byteArrayInputStream  后续流操作
	 * 注意切关闭流
	 * @param inputStream
	 * @return 
	 * @throws IOException 
	 */
	public ByteArrayInputStream getByteArrayStream(InputStream inputStream) throws IOException{
		// An existing ByteArrayInputStream is returned as is, not copied, so the later reset goes
		// back to its mark, not necessarily its start.
		if (inputStream instanceof ByteArrayInputStream) {
			return (ByteArrayInputStream)inputStream;
		}	else {
			ByteArrayOutputStream  byteArrayOutputStream =  new ByteArrayOutputStream();
			byte[] buffer = new byte[2048 * 4];  
	        int bytesRead = 0;  
	        // The source stream is closed once fully read; closing the byte array output stream
	        // has no effect.
	        try (InputStream in = inputStream) {
	        	while ((bytesRead = in.read(buffer, 0, 2048 * 4)) != -1) {  
	        		byteArrayOutputStream.write(buffer, 0, bytesRead);  
	        	}
	        }
	        byteArrayOutputStream.close();
	        return new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
		}
	}
	
	/**
	 * 获取本地文件  不含七牛
	 */
	@Override
	public File getLocalFile(String id) {
		String url = file_url.replaceAll("\\$\\{WEBROOT\\}", 
				Matcher.quoteReplacement(CurrentRequestInfo.getRequest().getServletContext().getRealPath("") + ""));
		
		return new File(url + "/" + getDate(id) + "/" + id);
		
	}

	@Override
	public InputStream getLocalOrQiniuStream(String id) {
		File f = getLocalFile(id);
		// A local copy is preferred; otherwise the object is read over HTTP from qiniu_url
		// whatever use_qiniu says, and any failure yields null.
		if (f.exists()) {
			try {
				return new FileInputStream(f);
			} catch (FileNotFoundException e) {
				return null;
			}
		}
		
		String url = qiniu_url + "/" + id;
		try {
			return new URL(url).openStream();
		} catch (MalformedURLException e) {
			return null;
		} catch (IOException e) {
			return null;
		}
	}
	
	@Override
	public String queryFile(String id) {
		return queryFile(id,null);
	}

	@Override
	public String queryFile(String id, String qiniuStyle) {
		if (use_qiniu) {
			if (qiniuStyle == null) {
				return qiniu_url + "/" + id;
			}
			else {
				// e.g. id "x" with style "w1" and the default split "-" gives qiniu_url + "/x-w1";
				// local URLs ignore the style.
				return qiniu_url + "/" + id + getQiniu_style_split() + qiniuStyle;
			}
		}
		else {
			return local_url + "/" + getDate(id) + "/" + id;
		}
	}
	
	public static String getDate(String id){
		// Ids not 40 characters long are used directly as the folder name, so the local path
		// becomes .../id/id.
		if (id.length() != 40) {
			return id;
		}
		// Characters 4 to 11 hold the date: four hex digits of year, two of month, two of day.
		String dateHex = id.substring(4,12);
		String yyyyHex = dateHex.substring(0,4);
		String MMHex = dateHex.substring(4,6);
		String ddHex = dateHex.substring(6);
		// Hex digits are parsed back and printed as decimal, e.g. month "0a" becomes "10"; a
		// non-hex character throws NumberFormatException.
		String yyyy = String.format("%04d",Integer.valueOf(yyyyHex,16));
		String MM = String.format("%02d",Integer.valueOf(MMHex,16));
		String dd = String.format("%02d",Integer.valueOf(ddHex,16));
		return yyyy + "/" + MM + "/" + dd;
	}
	
	public static String insertDate(String uuid){
		Calendar c = Calendar.getInstance();
		
		// Each date part is written in lowercase hex, e.g. month 10 becomes "a" and day 31 becomes
		// "1f".
		String yyyy = Integer.toHexString(c.get(Calendar.YEAR));
		String MM = Integer.toHexString(c.get(Calendar.MONTH) + 1);
		String dd = Integer.toHexString(c.get(Calendar.DAY_OF_MONTH));

		// Padding keeps the widths at 4, 2 and 2, e.g. "a" becomes "0a", so getDate can cut at
		// fixed offsets.
		if (yyyy.length() < 4) {
			yyyy = stringFill(yyyy,4,'0',true);
		}
		
		if (MM.length() < 2) {
			MM = stringFill(MM,2,'0',true);
		}
		
		if (dd.length() < 2) {
			dd = stringFill(dd,2,'0',true);
		}
		
		// The date goes after the first four UUID characters, giving 32 + 8 = 40 characters.
		return uuid.substring(0,4) + yyyy + MM + dd + uuid.substring(4);
	}
	
	  public static String stringFill(String source, int fillLength, char fillChar, boolean isLeftFill)
	  {
	    // A null source, or one already at least fillLength long, is returned unchanged; nothing
	    // is ever cut.
	    if ((source != null) && (source.length() < fillLength))
	    {
	      StringBuilder result = new StringBuilder(fillLength);
	      int len = fillLength - source.length();
	      // Left fill puts fillChar before the source, e.g. ("7", 3, '0', true) gives "007"; right
	      // fill gives "700".
	      if (isLeftFill)
	      {
	        while (len > 0)
	        {
	          result.append(fillChar);
	          len--;
	        }
	        result.append(source);
	      }
	      else
	      {
	        result.append(source);
	        while (len > 0)
	        {
	          result.append(fillChar);
	          len--;
	        }
	      }
	      return result.toString();
	    }
	    return source;
	  }

	public String getA_key() {
		return a_key;
	}

	public void setA_key(String a_key) {
		this.a_key = a_key;
	}

	public String getS_key() {
		return s_key;
	}

	public void setS_key(String s_key) {
		this.s_key = s_key;
	}

	public String getBucketname() {
		return bucketname;
	}

	public void setBucketname(String bucketname) {
		this.bucketname = bucketname;
	}

	public boolean isUse_qiniu() {
		return use_qiniu;
	}

	public void setUse_qiniu(boolean use_qiniu) {
		this.use_qiniu = use_qiniu;
	}

	public String getFile_url() {
		return file_url;
	}

	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}

	public String getQiniu_url() {
		return qiniu_url;
	}

	public void setQiniu_url(String qiniu_url) {
		this.qiniu_url = qiniu_url;
	}

	public String getLocal_url() {
		return local_url;
	}

	public void setLocal_url(String local_url) {
		this.local_url = local_url;
	}

	public boolean isUploadByHttps() {
		return uploadByHttps;
	}

	public void setUploadByHttps(boolean uploadByHttps) {
		this.uploadByHttps = uploadByHttps;
	}

	public String getQiniu_style_split() {
		return qiniu_style_split;
	}

	public void setQiniu_style_split(String qiniu_style_split) {
		this.qiniu_style_split = qiniu_style_split;
	}
	

}
