package javax.media;

import javax.media.protocol.DataSource;

import org.bluray.media.InvalidPlayListException;

/**
 * MediaHandler 接口由之下包含的 Player 接口实现。
 * MediaHandler 支持连接到 DataSource。Manager 使用它来连接至用于呈现数据的
 * 内容句柄。
 * 
 * 
 */
public interface MediaHandler {

	/**
	 * 连接至 DataSource。Manager 使用此方法将 DataSource 连接至其管理的句柄。
	 *
	 * @param source
	 * @throws IncompatibleSourceException 未实现支持的 DataSource 时引发
	 * @throws InvalidPlayListException
	 */
    void setSource(DataSource source)
		throws IncompatibleSourceException, InvalidPlayListException;
}
