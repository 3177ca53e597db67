package cn.renvarel.infoplatform.gdut.schtool.entrance.custom;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the guide's title caches, which lie on shared storage. Only the classes that
 * NewStuEntranceActivity writes there (lists of HeadlineGroup and of ChildTitle lists) are let
 * through; any other class in the file fails the read with InvalidClassException.
 */
public class HeadlineCacheInputStream extends ObjectInputStream {

	private static final List<String> CACHED_CLASSES = Arrays.asList(ArrayList.class.getName(),
			HeadlineGroup.class.getName(), ChildTitle.class.getName());

	public HeadlineCacheInputStream(InputStream in) throws IOException {
		super(in);
	}

	@Override
	protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		if (!CACHED_CLASSES.contains(desc.getName())) {
			throw new InvalidClassException(desc.getName(), "not a class of the title cache");
		}
		return super.resolveClass(desc);
	}
}
