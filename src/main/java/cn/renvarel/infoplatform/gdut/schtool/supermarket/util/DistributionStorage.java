package cn.renvarel.infoplatform.gdut.schtool.supermarket.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 配送地址列表的本地存储：整个列表序列化保存在一个文件中。
 */
public class DistributionStorage {

	/**
	 * 把地址列表写入文件，覆盖原有内容。
	 */
	public static synchronized void save(File file, List distributions) {
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(new ArrayList(distributions));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 读出文件中的地址列表；文件不存在或无法读取时返回空列表。
	 */
	public static synchronized List load(File file) {
		ObjectInputStream in = null;
		FileInputStream fileIn = null;
		try {
			fileIn = new FileInputStream(file);
			in = new ObjectInputStream(fileIn);
			Object list = in.readObject();
			if (list instanceof ArrayList) {
				return (ArrayList) list;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if (fileIn != null) {
				try {
					fileIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return new ArrayList();
	}
}
