package javax.media;

import javax.media.protocol.DataSource;

/**
 * MediaProxy 是一个简单的接口，被实现为返回一个 DataSource 的 MediaHandler。
 * Manager 的 createPlayer() 方法使用它控制媒体处理的递归以得到更高级别源
 * 类型的媒体。
 * 
 * 
 * @see MediaHandler
 */
public interface MediaProxy extends MediaHandler {

	/**
	 * 调用 MediaProxy 返回其生成的 DataSource。
	 */
    DataSource getDataSource();
}
