package com.cc.kg.mina;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * 本次安装的唯一编号：第一次调用时随机生成并写入应用的文件，以后读回
 */
public final class InstallationId {
	private static final String INSTALLATION = "INSTALLATION";

	/**
	 * Synchronized so two threads of this process cannot both find the file missing and write two
	 * different ids; any I/O failure comes back as a RuntimeException.
	 */
	public static synchronized String getInstallationId(Context context) {
		File file = new File(context.getFilesDir(), INSTALLATION);
		try {
			if (!file.exists()) {
				FileOutputStream out = new FileOutputStream(file);
				out.write(UUID.randomUUID().toString().getBytes());
				out.close();
			}
			RandomAccessFile in = new RandomAccessFile(file, "r");
			// The whole file is read back, so whatever was written first stays the id for every
			// later call.
			byte[] bytes = new byte[(int) in.length()];
			in.readFully(bytes);
			in.close();
			return new String(bytes);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
