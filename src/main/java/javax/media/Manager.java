package javax.media;

import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.tv.media.SystemTimeBase;
import com.cl.bdj.util.BDJTrace;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import javax.media.protocol.DataSource;
import javax.media.protocol.URLDataSource;

import org.bluray.media.InvalidPlayListException;

/**
 * 创建并检索播放器和数据源对象。
 * 候选类名称由 PackageManager 的前缀列表构造。
 * 
 * 
 * @see Player
 */
public final class Manager {

	/**
	 * 未知内容类型的名称
	 */
	public static final String UNKNOWN_CONTENT_NAME = "unknown";
	
	/**
	 * Created on first request by getSystemTimeBase and reused afterwards; creation is not locked.
	 */
	private static SystemTimeBase systemTimeBase = null;

	/**
	 * Read once when the class loads; the registry flag only switches trace output.
	 */
	protected static final boolean DEBUG = (0 != RegistryHelper.isDumpBDJMediaCommand());

	/**
	 * 为指定的 MediaLocator 创建一个 DataSource。如果无法创建 DataSource，则抛出 NoDataSourceException。
	 * 
	 * @param sourceLocator
	 * @throws IOException 可创建 DataSource 但无法连接时引发
	 * @throws NoDataSourceException 无 DataSource 可以为指定的 MediaLocatior 创建时引发
	 */
	public static DataSource createDataSource(MediaLocator sourceLocator)
			throws IOException,  NoDataSourceException {
		
		DataSource source = null;
		String protocol;
		
		// Check the media locator
		if ((protocol = sourceLocator.getProtocol()).equals(""))
			throw new NoDataSourceException();

		// Create a list of class names
		Enumeration e = getDataSourceList(protocol).elements();

		// Iterate through all of the likely class names.
		while (e.hasMoreElements()) {
			String className = (String) e.nextElement();

			try {
				Class cls = java.lang.Class.forName(className);
				source = (DataSource)cls.newInstance();
				source.setLocator(sourceLocator);
				// An IOException from connect leaves the method at once; only lookup and
				// instantiation failures move on to the next candidate.
				source.connect();
			} catch (ClassNotFoundException cfe) {
				// Couldn't find the class, go to the next one.
				source = null;
				continue;
			} catch (InstantiationException ie) {
				// Couldn't instantiate the class
				source = null;
				continue;
			} catch (IllegalAccessException iae) {
				// Couldn't instantiate the class
				source = null;
				continue;
			}
			// The first candidate that instantiates and connects is used.
			break;
		}

		// Fallback only when no class matched; a malformed URL ends in NoDataSourceException.
		if (source == null) {
			// Try to see whether URLDataSource can support it ...
			try {
				source = new URLDataSource(sourceLocator.getURL());
				source.connect();
			} catch (MalformedURLException mue) {
				source = null;
			}
		}

		// Everything fails, throw exception.
		if (source == null)
			throw new NoDataSourceException();
		
		if (DEBUG) {
		    BDJTrace.info("return "+source+" ___");
		}
		
		return source;
	}

	/**
	 * 为指定的 MediaLocator 创建一个 DataSource。
	 * 如果无法创建 DataSource，则抛出 NoDataSourceException。
	 * 这是一种方便方法，相当于 createDataSource(new MediaLocator (source))。
	 * 
	 * @param source
	 * @throws IOException 可创建 DataSource 但无法连接时引发
	 * @throws NoDataSourceException 无 DataSource 可以为指定的 MediaLocatior 创建时引发
	 */
	public static DataSource createDataSource(URL source)
			throws IOException, NoDataSourceException {
		DataSource dataSource = createDataSource(new MediaLocator(source));
		if (DEBUG) {
		    BDJTrace.info("sreturn "+dataSource+" ___");
		}
		return dataSource;
	}

	/**
	 * 为指定的 DataSource 创建一个 Player。
	 * 
	 * @param source 要为其创建 Player 的 DataSource
	 * @throws NoPlayerException 未找到支持 DataSource 的 Player 时引发
	 * @throws InvalidPlayListException
	 */
	public static Player createPlayer(DataSource source)
			throws NoPlayerException, InvalidPlayListException {

		Player player = null;

		try {
		    // Handlers for the declared content type are tried first, then the generic "unknown"
		    // handler; a second NoPlayerException propagates.
		    player = createPlayerForType(source, source.getContentType());
		} catch (NoPlayerException pe) {
		    player = createPlayerForType(source, UNKNOWN_CONTENT_NAME);
		}
		
		if (DEBUG) {
		    BDJTrace.info("return "+player+" ___");
		}
		
		return player;
	}

	/**
	 * 为指定的 MediaLocator 创建一个 Player。
	 *
	 * @param sourceLocator
	 */
	public static Player createPlayer(MediaLocator sourceLocator)
			throws IOException, NoPlayerException {
		
		Player player = null;
		try {
		    // createPlayerFromLocator 不声明地抛出 NoPlayerException。
		    if (false) {
		        throw (NoPlayerException) null;
		    }
		    player = createPlayerFromLocator(sourceLocator, false /* known content type */);
		} catch (NoPlayerException pe) {
		    // Repeats the whole search using only the "unknown" content handlers.
		    player = createPlayerFromLocator(sourceLocator, true /* unknown content type */);
		}
		
		if (DEBUG) {
		    BDJTrace.info("return "+player+" ___");
		}
		
		return player;
	}

	/**
	 * 为指定的 MediaLocator 创建一个 Player。这是一种方便方法，
	 * 相当于
	 * createPlayer(new MediaLocator (URL)).
	 */
	public static Player createPlayer(URL source)
			throws IOException, NoPlayerException {
		Player player = createPlayer(new MediaLocator(source));
		if (DEBUG) {
		    BDJTrace.info("return "+player+" ___");
		}
		return player;
	}

	/**
	 * 列出试验特定协议所有可能的 DataSource 类名称。
	 * 
	 * @param protocol
	 */
	public static Vector getDataSourceList(String protocol) {

		// Now add all of the machinery to find the class.
		String className = "media.protocol." + protocol + ".DataSource";
		
		if (DEBUG) {
		    BDJTrace.info("return "+buildClassNames(getProtocolPrefixes(), className)+" ___");
		}

		return buildClassNames(getProtocolPrefixes(), className);
	}

	/**
	 * 列出所有可能的内容句柄的类名称。
	 * 
	 * @param contentName 内容名称，如：audio/mpeg 或 video/mpeg
	 */
	public static Vector getHandlerClassList(String contentName) {
	    
		// For example "audio/mpeg" becomes "media.content.audio.mpeg.Handler".
		contentName = contentName.replace('/', '.');

		// Now add all of the machinery to find the class.
		String className = "media.content." + contentName + ".Handler";
		
		if (DEBUG) {
		    BDJTrace.info("___ Vector getHandlerClassList(String contentName) return "
		            +buildClassNames(getContentPrefixes(), className)+" ___");
		}

		return buildClassNames(getContentPrefixes(), className);
	}

	/**
	 * 返回 BDJ TimeBase 的静态对象。
	 */
	public static TimeBase getSystemTimeBase() {
		if (systemTimeBase == null)
			systemTimeBase = new SystemTimeBase();
		if (DEBUG) {
		    BDJTrace.info("return "+systemTimeBase+" ___");
		}
		return systemTimeBase;
	}
	
	/**
	 * Result order is the bare name, then "prefix.className" per prefix; prefix "com.x" with
	 * "media.protocol.http.DataSource" adds "com.x.media.protocol.http.DataSource".
	 */
	private static Vector buildClassNames(Vector prefixes, String className) {
		Vector vector = new Vector();
		vector.addElement(className);
		
		Enumeration prefixEnum = prefixes.elements();
		while (prefixEnum.hasMoreElements()) {
			String prefix = (String) prefixEnum.nextElement();
			vector.addElement(prefix + "." + className);
		}
		
		if (DEBUG) {
		    BDJTrace.info("return "+vector+" ___");
		}
		
		return vector;
	}
	
	private static Player createPlayerForType(DataSource source, String contentType)
		    throws NoPlayerException, InvalidPlayListException {

	    Player player = null;
		
		// Create a vector of class names
		Enumeration e = getHandlerClassList(contentType).elements();

		// Iterate through all of the likely class names.
		while (e.hasMoreElements()) {
			String className = (String) e.nextElement();

			try {
				// 处理器可能不声明地抛出 NoDataSourceException。
				if (false) {
					throw (NoDataSourceException) null;
				}
				Class cls = Class.forName(className);
				
				MediaHandler handler = (MediaHandler)cls.newInstance();
				handler.setSource(source);
				// A handler that is not a Player is cast to MediaProxy; any other type throws
				// ClassCastException out of the loop.
				if (handler instanceof Player) {
					player = (Player) handler;
				} else {
					// 它是一个代理。
					MediaProxy proxy = (MediaProxy)handler;
					DataSource dataSource = proxy.getDataSource();
					String type = dataSource.getContentType();
					// 使用内容类型递归。
					player = createPlayerForType(dataSource, type);
				}
			} catch (ClassNotFoundException cfe) {
				// Couldn't find the class, go to the next one.
				player = null;
				continue;
			} catch (InstantiationException ie) {
				// Couldn't instantiate the class
				player = null;
				continue;
			} catch (IllegalAccessException iae) {
				// Couldn't instantiate the class
				player = null;
				continue;
			} catch (IncompatibleSourceException ise) {
				player = null;
				continue;
			} catch (NoDataSourceException nse) {
				player = null;
				continue;
			}
			// The first handler that accepts the source is returned.
			break;
		}

		if (player == null) {
			throw new NoPlayerException();
		}
		
		if (DEBUG) {
		    BDJTrace.info("return "+player+" ___");
		}
		
		return player;
	}

	private static Player createPlayerFromLocator(MediaLocator sourceLocator, boolean createWithUnknownType) {
		
		Player player = null;
		DataSource source = null;
		// Checked exceptions, including IOException from connect and NoPlayerException, leave
		// through sneakyThrow although the method declares none.
		try {
			String protocol;
			
			// Check the media locator
			if ((protocol = sourceLocator.getProtocol()).equals(""))
				throw new NoPlayerException();

			// Create a list of class names
			Enumeration e = getDataSourceList(protocol).elements();

		    // 遍历所有可能合适的类名称。
			while (e.hasMoreElements()) {
				String className = (String) e.nextElement();

				try {
					Class cls = Class.forName(className);
					source = (DataSource)cls.newInstance();
					source.setLocator(sourceLocator);
					source.connect();
				} catch (ClassNotFoundException cfe) {
					// Couldn't find the class, go to the next one.
					source = null;
					continue;
				} catch (InstantiationException ie) {
					// Couldn't instantiate the class
					source = null;
					continue;
				} catch (IllegalAccessException iae) {
					// Couldn't instantiate the class
					source = null;
					continue;
				}
				
				try {
				    if (createWithUnknownType)
				        player = createPlayerForType(source, UNKNOWN_CONTENT_NAME);
				    else
				        player = createPlayerForType(source, source.getContentType());
				} catch (NoPlayerException pe) {
				    player = null;
				    // Disconnect before trying the next candidate so a rejected source is not left
				    // connected.
				    source.disconnect();
				    continue;
			    }
				
				break;
			}

		// Yeah, got to create a new defines an URLDataSource. If we
		// have to create one it better be connected.

			if (player == null) {
				// Try to see whether URLDataSource can support it ...
				try {
					source = new URLDataSource(sourceLocator.getURL());
					source.connect();
					
					
					if (createWithUnknownType)
					    player = createPlayerForType(source, UNKNOWN_CONTENT_NAME);
					else
					    player = createPlayerForType(source, source.getContentType());
				} catch (MalformedURLException mue) {
					source = null;
				}
				finally {
				    // Runs even when createPlayerForType throws, so the URL source is always
				    // disconnected when no player was made.
				    if (player == null && source != null) {
				        source.disconnect();
				    }
				}
			}
			
			// Everything fails, throw exception.
			if (player == null)
				throw new NoPlayerException();

			
			if (DEBUG) {
			    BDJTrace.info("return "+player+" ___");
			}
			
			return player;

		} catch (Throwable t) {
			// 受检异常不声明地原样抛出。
			throw sneakyThrow(t);
		}
	}

	private static Vector getContentPrefixes() {
		if (DEBUG) {
		    BDJTrace.info("return "+((Vector)PackageManager.getContentPrefixList().clone())+" ___");
		}
		// Vector.clone is a shallow copy, so later changes to the PackageManager list do not
		// affect this search.
		return ((Vector)PackageManager.getContentPrefixList().clone());
	}

	private static Vector getProtocolPrefixes() {
		if (DEBUG) {
		    BDJTrace.info("return "+((Vector)PackageManager.getProtocolPrefixList().clone())+" ___");
		}
		return ((Vector)PackageManager.getProtocolPrefixList().clone());
	}
	
	// 类无需实例化。
	private Manager() {
	}

	// 不经声明地抛出任意异常。
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is unchecked and erased, so the Throwable is rethrown unchanged; the return
		// type lets callers write "throw sneakyThrow(t)".
		throw (T) thrown;
	}

}
