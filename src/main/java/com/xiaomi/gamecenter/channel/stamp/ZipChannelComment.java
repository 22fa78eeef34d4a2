/*
 * Stamps an encrypted channel string into the comment of a ZIP archive's end-of-central-directory
 * (EOCD) record, and later reads, strips or digests it. The stamp sits at the very end of the file
 * as [original comment][encrypted channel][2-byte little-endian channel length][6-byte
 * ZipMagic.MAGIC], and the EOCD comment-length field is raised to cover it. writeChannel encrypts
 * and appends the stamp. readChannel walks backwards from the tail: magic, then length, then
 * bytes, then decrypt. removeChannel and removeChannelStrict put back the original comment length
 * and truncate, while computeDigest hashes the file as it looked before stamping.
 */
package com.xiaomi.gamecenter.channel.stamp;

import com.xiaomi.gamecenter.channel.stamp.zip.ArchiveFormatException;
import com.xiaomi.gamecenter.channel.stamp.zip.ZipEocdReader;
import com.xiaomi.onetrack.crypto.HashUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.strings.text.codec.runtime.StringDecoder;
import app.strings.text.codec.runtime.StringUnmasker;

/**
 * 渠道标记工具
 */
public class ZipChannelComment {

	/**
	 * Instance state that only toString prints; none of the static stamping methods read or set
	 * these fields.
	 */
	public ArchiveParser fileRecord;
	public ArchiveParser archiveRecord;
	public ArchiveParser commentRecord;
	public ArchiveParser trailerRecord;

	/**
	 * Throws if the tail lacks the magic or the stored length is not positive; the file is never
	 * modified. Example: for a 1000-byte file the magic is at 994..999, the length at 992..993,
	 * and with a length of 32 the encrypted bytes are at 960..991.
	 */
	public static String readChannel(File file) throws Exception {
		String alias = null;
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(file, StringDecoder.downloader(new byte[]{}, 245));
			// A file shorter than 6 bytes gives a negative position, and the seek then throws
			// IOException.
			long endPos = raf.length() - 6; // 结束标签的开始位置
			byte[] magic = ZipMagic.MAGIC;
			byte[] endMarks = new byte[6];

			// 校验结束标签
			raf.seek(endPos);
			raf.readFully(endMarks);
			if (!matchesMagic(endMarks)) {
				throw new Exception(StringDecoder.downloader(new byte[]{}, 99));
			}

			// 找出渠道长度
			short aliasLength = 0;
			raf.seek(endPos - 2);
			// The length is read as a signed short, so stored values above 32767 come back
			// negative and are rejected below.
			aliasLength = readLittleEndianShort(raf);
			if (aliasLength <= 0) {
				throw new Exception(StringDecoder.downloader(new byte[]{}, 15));
			}

			// 找出渠道字节串
			long aliasStartPos = endPos - 2 - aliasLength;
			raf.seek(aliasStartPos);
			byte[] aliasBytes = new byte[aliasLength];
			raf.readFully(aliasBytes);

			//解密信息
			byte[] decrypt = decrypt(aliasBytes);
			alias = new String(decrypt, StringDecoder.downloader(new byte[]{}, 111));

		} finally {
			if (raf != null) raf.close();
		}

		return alias;
	}

	/**
	 * 计算文件内容的摘要：若文件末尾带有渠道信息，则只计算渠道信息之前的内容，
	 * 并以原注释长度代替注释长度，即未写入渠道信息的文件的摘要；否则返回null。
	 */
	public static String computeDigest(String path, String alg) throws IOException, NoSuchAlgorithmException {
		long start = 0;  //已读取的字节数
		String hex = null;//内容的Hash
		//如果包含渠道信息，则去除渠道信息计算hash
		RandomAccessFile raf = new RandomAccessFile(path, StringDecoder.downloader(new byte[]{}, 36));

		long endPos = raf.length() - 6; // 结束标签的开始位置
		byte[] magic = ZipMagic.MAGIC;
		byte[] endMarks = new byte[6];

		// 校验结束标签
		raf.seek(endPos);
		raf.readFully(endMarks);
		if(matchesMagic(endMarks)){
			//包含渠道信息
			raf.seek(endPos - 2);
			short aliasLength = readLittleEndianShort(raf);
			if(aliasLength > 0){
				ArchiveParser eocd = ZipEocdReader.readEndOfCentralDirectory(raf);
				// The current EOCD comment length minus the stamp size (magic 6 + channel bytes +
				// length 2) gives the pre-stamp comment length. Example: field 50 and alias 32
				// give 50 - 40 = 10.
				int originComLen = ZipEocdReader.getUnsignedShort((ByteBuffer) eocd.first(), 22 - 2) - (6 + aliasLength + 2);
				raf.seek(0);
				MessageDigest digester = MessageDigest.getInstance(alg);
				byte[] bytes = new byte[8*1024];
				// The tail from the length field onward is 2 + originComLen + aliasLength + 2 + 6
				// bytes, so this is the field's offset. Example: 1000 - (6 + 32 + 4 + 10) = 948,
				// with the original comment at 950..959.
				long remaining = raf.length() - (6 + aliasLength + 4 + originComLen); //注释长度字段的位置
				// Reads at most 8 KiB per pass, and a premature end of file (-1) stops hashing
				// early rather than looping.
				while (start < remaining) {
					long chunkSize = remaining - start;
					if (chunkSize > 8*1024) {
						chunkSize = 8*1024;
					}
					int read = raf.read(bytes, 0, (int)chunkSize);
					if (read == -1) {
						break;
					}
					start += read;
					digester.update(bytes, 0, read);
				}
				//以原注释长度代替注释长度，再计入原注释
				digester.update((byte) originComLen);
				digester.update((byte) (originComLen >> 8));
				byte[] comment = new byte[originComLen];
				// Skips the 2-byte length field so that only the original comment bytes are
				// hashed.
				raf.seek(remaining + 2);
				raf.readFully(comment);
				digester.update(comment);

				raf.close();

				hex = HashUtils.encodeHex(digester.digest(), true);
				return hex;
			}
		}
		raf.close();
		return null;
	}

	// ---------------------------------------------------------------  Utility ---------------------------------------------------------------
	private static short readLittleEndianShort(DataInput din)  throws IOException {
		byte[] bytes = new byte[2];
		din.readFully(bytes);
		ByteBuffer b = ByteBuffer.wrap(bytes);
		b.order(ByteOrder.LITTLE_ENDIAN);
		return b.getShort(0);
	}

	/**
	 * Only the low 16 bits of i are written, low byte first, so values above 65535 wrap.
	 */
	private static void writeLittleEndianShort(int i, DataOutput dout)  throws IOException {
		ByteBuffer b = ByteBuffer.allocate(2);
		b.order(ByteOrder.LITTLE_ENDIAN);
		b.putShort((short) i);
		dout.write(b.array());
	}

	// ---------------------------------------------------------------  Public API ---------------------------------------------------------------
	public static void writeChannel(File srcZip, String channel) throws Exception {
		if (srcZip == null || !srcZip.exists() || !srcZip.isFile() || channel == null || channel.isEmpty()) {
			throw new Exception(StringUnmasker.timer(new byte[]{}, 125) + srcZip + StringUnmasker.timer(new byte[]{}, 119) + channel);
		}

		// 对要写入的信息进行加密
		byte[] aliasBytes = encrypt(channel);

		ArchiveParser eocd = null;
		if (srcZip != null && srcZip.exists() && srcZip.isFile()) {
			RandomAccessFile raf = new RandomAccessFile(srcZip, StringDecoder.downloader(new byte[]{}, 112));
			eocd = ZipEocdReader.readEndOfCentralDirectory(raf);
			//ZIP64 is unsupported
			if(ZipEocdReader.hasZip64EndLocator(raf, eocd.second())){
				throw new ArchiveFormatException(StringUnmasker.timer(new byte[]{}, 210));
			}
		}

		// Zip没有包含注释块
		if (eocd.first().remaining() == 22) {
			RandomAccessFile raf = new RandomAccessFile(srcZip, StringUnmasker.timer(new byte[]{}, 60));
			// With an empty comment the last two bytes are the comment-length field; the writes
			// that follow extend the file past its old end.
			raf.seek(srcZip.length() - 2);
			// Example: a 32-byte encrypted channel gives 40, exactly the bytes written after the
			// field (32 + 2 + 6).
			int totalSize = 2 + aliasBytes.length + 2 + 2 + 2;
			byte[] magic = ZipMagic.MAGIC;
			writeLittleEndianShort(totalSize, raf);  //注释长度
			raf.write(aliasBytes);
			writeLittleEndianShort(aliasBytes.length, raf); //渠道长度
			raf.write(magic);
			raf.close();
			return;
		}

		// Zip已有注释但尚未写入渠道信息，则追加在原注释之后
		if(!hasChannelMarker(srcZip)){
			// Offset 20 inside the EOCD record is its 2-byte comment-length field.
			int originComLen = ZipEocdReader.getUnsignedShort(eocd.first(), 22 - 2);
			int totalSize = 2 + aliasBytes.length + 2 + originComLen + 2 + 2;
			byte[] magic = ZipMagic.MAGIC;

			RandomAccessFile raf = new RandomAccessFile(srcZip, StringDecoder.downloader(new byte[]{}, 36));
			// eocd.second() is the record's file offset, so +20 reaches the length field and
			// +22+originComLen reaches the end of the original comment.
			raf.seek(eocd.second() + 22 - 2);// 指向原来注释的前两个挺位， 即注释的长度
			writeLittleEndianShort(totalSize, raf);  //注释长度
			raf.seek(eocd.second() + 22 + originComLen);
			raf.write(aliasBytes); //注释
			writeLittleEndianShort(aliasBytes.length, raf); //渠道信息的长度
			raf.write(magic);
			raf.close();
		}
	}

	/**
	 * 渠道信息加密
	 * @param info  要加密的字符串。
	 * @return 加密后的字节数组。
	 * @throws Exception 密钥无效或加密失败时抛出
	 */
	public static byte[] encrypt(String info) throws Exception{
		try{
			byte[] keyBytes = hexToBytes(StringDecoder.downloader(new byte[]{}, 175));
			if(keyBytes == null){
				System.out.print(StringUnmasker.timer(new byte[]{}, 158));
				throw new Exception(StringDecoder.downloader(new byte[]{}, 7));
			}else if(keyBytes.length != 16){
				throw new Exception(StringUnmasker.timer(new byte[]{}, 57));
			}
			Key key = new SecretKeySpec(keyBytes, StringDecoder.downloader(new byte[]{}, 214));
			//加密算法/工作模式/填充方式
			Cipher cipher = Cipher.getInstance(StringDecoder.downloader(new byte[]{}, 191));
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] encryptResult = cipher.doFinal(info.getBytes(StringUnmasker.timer(new byte[]{}, 224)));
			return encryptResult;
		}catch (Exception e) {
			System.out.println(StringDecoder.downloader(new byte[]{}, 126));
			throw new Exception(StringDecoder.downloader(new byte[]{}, 21), e);
		}
	}

	/**
	 * 渠道信息的解密
	 * @param info 要解密的字节数组。
	 * @return 解密后的字节数组。
	 */
	public static byte[] decrypt(byte[] info) throws Exception{
		try{
			// A stamp can only be read back if this key and transformation match the ones encrypt
			// uses.
			byte[] keyBytes = hexToBytes(StringDecoder.downloader(new byte[]{}, 225));
			if(keyBytes == null){
				System.out.print(StringDecoder.downloader(new byte[]{}, 173));
				throw new Exception(StringUnmasker.timer(new byte[]{}, 119));
			}else if(keyBytes.length != 16){
				throw new Exception(StringUnmasker.timer(new byte[]{}, 82));
			}

			Key key = new SecretKeySpec(keyBytes, StringDecoder.downloader(new byte[]{}, 149));
			Cipher cipher = Cipher.getInstance(StringDecoder.downloader(new byte[]{}, 193));
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] decryptResult = cipher.doFinal(info);
			return decryptResult;
		}catch (Exception e) {
			System.out.println(StringDecoder.downloader(new byte[]{}, 103));
			throw new Exception(StringUnmasker.timer(new byte[]{}, 83), e);
		}
	}

	/**
	 * 去除渠道信息
	 */
	public static boolean removeChannel(File srcZip) throws Exception {
		if (srcZip == null || !srcZip.exists() || !srcZip.isFile()) {
			throw new Exception(StringUnmasker.timer(new byte[]{}, 153) + srcZip);
		}
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(srcZip, StringDecoder.downloader(new byte[]{}, 241));
			long endPos = raf.length() - 6; // 结束标签的开始位置
			byte[] magic = ZipMagic.MAGIC;
			byte[] endMarks = new byte[6];
			// 校验结束标签
			raf.seek(endPos);
			raf.readFully(endMarks);
			if (!matchesMagic(endMarks)) {
				//文件中未包含渠道信息
				throw new Exception(StringDecoder.downloader(new byte[]{}, 66));
			}
			// 找出渠道长度
			short aliasLength = 0;
			raf.seek(endPos - 2);
			aliasLength = readLittleEndianShort(raf);
			if (aliasLength <= 0) {
				throw new Exception(StringUnmasker.timer(new byte[]{}, 101));
			}
			//把注释长度还原为原注释长度，并截掉原 Zip 包之后的内容
			ArchiveParser eocd = ZipEocdReader.readEndOfCentralDirectory(raf);
			raf.seek((Long) eocd.second() + 22 - 2);
			// Writes the original comment length back before truncating. Example: field 50 and
			// alias 32 give 10, and the file shrinks by 40 bytes.
			writeLittleEndianShort(ZipEocdReader.getUnsignedShort((ByteBuffer) eocd.first(), 22 - 2) - (6 + aliasLength + 2), raf);
			// srcZip.length() is read through File while the file is still open, after the
			// length-field write, which does not change its size.
			raf.setLength(srcZip.length() - (6 + aliasLength + 2));
			raf.close();
		} finally {
			if (raf != null) raf.close();
		}

		return true;
	}

	// --------------------------------------------------- helper methods -----------------------------------------
	private static boolean matchesMagic(byte[] marks) {
		byte[] magic = ZipMagic.MAGIC;
		if (marks.length != 6) return false;

		for (int i = 0; i < 6; i++) {
			if (marks[i] != magic[i]) return false;
		}

		return true;
	}

	/**
	 * 把16进制字符串转换成字节数组。
	 * @return byte[]，长度为奇数时返回null
	 */
	public static byte[] hexToBytes(String hexString) {
		int len = hexString.length();
		if(len%2==1){
			return null;
		}
		len = len/2;
		byte[] bytes = new byte[len];

		for (int i = 0; i != bytes.length; ++i) {
			bytes[i] = (byte)Integer.parseInt(hexString.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	/**
	 * 去除渠道信息，去除前先校验渠道信息能否被读取
	 */
	public static boolean removeChannelStrict(File srcZip) throws Exception {
		if (srcZip == null || !srcZip.exists() || !srcZip.isFile()) {
			throw new Exception(StringDecoder.downloader(new byte[]{}, 100) + srcZip);
		}

		readChannel(srcZip);

		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(srcZip, StringDecoder.downloader(new byte[]{}, 158));
			long endPos = raf.length() - 6; // 结束标签的开始位置
			byte[] magic = ZipMagic.MAGIC;
			byte[] endMarks = new byte[6];
			// 校验结束标签
			raf.seek(endPos);
			raf.readFully(endMarks);
			if (!matchesMagic(endMarks)) {
				//文件中未包含渠道信息
				throw new Exception(StringUnmasker.timer(new byte[]{}, 205));
			}
			// 找出渠道长度
			short aliasLength = 0;
			raf.seek(endPos - 2);
			aliasLength = readLittleEndianShort(raf);
			if (aliasLength <= 0) {
				throw new Exception(StringDecoder.downloader(new byte[]{}, 59));
			}
			//把注释长度还原为原注释长度，并截掉原 Zip 包之后的内容
			ArchiveParser eocd = ZipEocdReader.readEndOfCentralDirectory(raf);
			raf.seek((Long) eocd.second() + 22 - 2);
			writeLittleEndianShort(ZipEocdReader.getUnsignedShort((ByteBuffer) eocd.first(), 22 - 2) - (6 + aliasLength + 2), raf);
			raf.setLength(srcZip.length() - (6 + aliasLength + 2));
			raf.close();
		} finally {
			if (raf != null) raf.close();
		}
		return true;
	}

	/**
	 * 以jar文件打开并查找条目；无论结果如何都返回true
	 * @param file
	 * @return 总是true
	 */
	public static boolean isValidJar(File file) {
		JarEntry namedEntry = null;
		JarEntry matchedEntry = null;

		try {
			JarFile jarF = new JarFile(file);
			namedEntry = jarF.getJarEntry(StringUnmasker.timer(new byte[]{}, 177));
			for (Enumeration<JarEntry> jarEntries = jarF.entries(); jarEntries
					.hasMoreElements();) {
				JarEntry jarEntry = jarEntries.nextElement();
				// Keeps the first entry whose name matches the pattern and then stops scanning.
				if (jarEntry.getName().matches(StringUnmasker.timer(new byte[]{}, 168))) {
					matchedEntry = jarF.getJarEntry(jarEntry.getName());
					break;
				}
			}

			if (namedEntry != null && matchedEntry != null) {
				return true;
			}

			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * 判断文件是已经渠道化。
	 */
	private static boolean hasChannelMarker(final File srcZip) throws IOException {
		RandomAccessFile raf = null;
		try{
			raf = new RandomAccessFile(srcZip, StringDecoder.downloader(new byte[]{}, 232));
			long endPos = raf.length() - 6; // 结束标签的开始位置
			byte[] magic = ZipMagic.MAGIC;
			byte[] endMarks = new byte[6];
			raf.seek(endPos);
			raf.readFully(endMarks);
			return matchesMagic(endMarks);
		}finally{
			if (raf != null) raf.close();
		}
	}

	@Override public String toString() {
		return StringUnmasker.timer(new byte[]{}, 253) + fileRecord + StringDecoder.downloader(new byte[]{}, 253)
				+ archiveRecord + StringDecoder.downloader(new byte[]{}, 87)
				+ commentRecord + StringDecoder.downloader(new byte[]{}, 10) + trailerRecord;
	}
}
