/*
 * Keeps a trimmed locator string, split at its first colon into a protocol and a remainder, and
 * turns it into a URL on request. The String constructor leaves the URL unset until getURL builds
 * and caches it; the URL constructor stores it at once.
 */
package javax.media;

import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJTrace;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * MediaLocator 类的实例表示创建 DataSource 对象唯一的协议表示法。
 * 
 * 
 * @see DataSource
 * @see java.net.URL
 */
public class MediaLocator {

	protected static final boolean DEBUG = (0 != RegistryHelper.isDumpBDJMediaCommand());

	/**
	 * MediaLocator 对象代表的 URL
	 */
	private String locatorString;

	/**
	 * URL
	 */
	private URL url;

	/**
	 * 创建一个新的 MediaLocator。locatorString 必须是 URL 的外部字符串表示法
	 */
	public MediaLocator(String locatorString) {
	    if (DEBUG) {
	        BDJTrace.info("start ===");
	    }
		this.locatorString = locatorString.trim();
	}

	/**
	 * 从一个 URL 构造一个 MediaLocator。
	 */
	public MediaLocator(URL url) {
	    if (DEBUG) {
	        BDJTrace.info("start ===");
	    }
		this.url = url;
		this.locatorString = url.toString().trim();
	}

	/**
	 * 返回定位器的协议名称
	 */
	public String getProtocol() {
	    
	    String protocol = "";
	    int    index = -1;
	    
		if ((index = locatorString.indexOf(':')) != -1)
			protocol = locatorString.substring(0, index);

		if (DEBUG) {
		    BDJTrace.info("return "+protocol+" ___");
		}
		
		return protocol;
	}

	/**
	 * 返回定位器的 "remainder" 字符串，它是定位器字符串没有协议名称的剩余元素。
	 */
	public String getRemainder() {
	    
	    String remainder = "";
	    int    index = -1;
	    
		// Same split as getProtocol: "file:/a/b" yields "/a/b", and no colon yields an empty
		// remainder.
		if ((index = locatorString.indexOf(':')) != -1)
			remainder = locatorString.substring(index + 1);

		if (DEBUG) {
		    BDJTrace.info("return "+remainder+" ___");
		}
		
		return remainder;
	}

	/**
	 * 返回 URL 表示法。
	 */
	public URL getURL() throws MalformedURLException {
		// A malformed string leaves url null, so each later call throws MalformedURLException
		// again.
		if (url == null) {
			url = new URL(locatorString);
		}
		
		if (DEBUG) {
		    BDJTrace.info("return "+url+" ___");
		}
		
		return url;
	}

	/**
	 * 返回它所包含的 URL 的纯文本表示法。
	 */
	public String toExternalForm() {
		return locatorString;
	}

	/**
	 * 以字符串形式返回此定位器引用的 URL。
	 */
	public String toString() {
		return locatorString;
	}
}
