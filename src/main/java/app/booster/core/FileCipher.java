/*
 * Builds and parses an encrypted container made of three parts: a header that carries an
 * RSA-wrapped AES key, a run of signature-tagged AES-encrypted blocks, which may be raw-deflated
 * first, and a footer with a CRC and a total size. Writing needs initKeys first, which loads both
 * RSA keys, picks an AES key size and calls generateSecretKey. After that come writeFileHeader,
 * one writeEncryptedKey per block from deflateBlock, and writeFileFooter. Reading needs
 * setPublicKey, after which decryptChunks checks the header, unwraps the AES key with the public
 * key, decrypts each block through inflateBlock and verifies the footer.
 */
package app.booster.core;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FileCipher {
	/**
	 * Trailer string, read back by readFileFooter with a fixed length of 4.
	 */
	private static final String FOOTER_MAGIC = "SSED";
    /**
     * Added to the data length when the footer is written and to the bytes read when it is
     * checked, so both sides agree only while both use this constant.
     */
    private static final int FOOTER_SIZE = 16;
    private static final String FILE_MAGIC = "SSBG";
    /**
     * Marker integer written between items; readSignature rejects any other value with an
     * IOException that shows the value in hex.
     */
    private static final int SIGNATURE = 1635010898;

    /**
     * Starting size of the deflate and inflate buffers, and the step each one grows by.
     */
    private static final int BUFFER_SIZE = 1024 * 8;

    private PublicKey publicKey;
    private PrivateKey privateKey;
    public static final String SHA1_ALGORITHM = "SHA1";
    /**
     * Built by initKeys from the private key to wrap each new AES key; the reading side uses
     * rsaDecryptCipher instead, which setPublicKey builds from the public key.
     */
    private Cipher rsaEncryptCipher;
    private Cipher rsaDecryptCipher;
    private KeyGenerator keyGenerator;
    private SecretKey secretKey;
    private Cipher aesEncryptCipher;
    /**
     * Set by generateSecretKey and copied into the header by writeFileHeader, so it must exist
     * before a header is written.
     */
    private byte[] encryptedSecretKey;
    /**
     * Input to computeKeyDigest; both setPublicKey and initKeys set it.
     */
    private byte[] encodedPublicKey;
    /**
     * Scratch buffers reused across calls and kept at their largest grown size; results are
     * encrypted or copied out of them before a method returns.
     */
    private byte[] deflateBuffer = new byte[BUFFER_SIZE];
    private byte[] inflateBuffer = new byte[BUFFER_SIZE];

    /**
     * Null is ignored and any Throwable from close is swallowed, so a close failure in
     * decryptChunks cannot replace an exception already in flight.
     */
    private void close(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Throwable th) {
            }
        }
    }

    public void writeFileHeader(DataWriter output, byte[] publicKeySha1, boolean compressed, int chunkCount) throws IOException {
        // The header must be the first bytes of the stream, because its last field records the
        // absolute stream position.
        if (output.getBytesWritten() != 0) {
            throw new RuntimeException("writeFileHeader error, already writed some data");
        }
        DataIo.writeString(output, FILE_MAGIC);
        DataIo.writeInt(output, FileCipher.SIGNATURE);
        DataIo.writeBytes(output, publicKeySha1);
        DataIo.writeInt(output, FileCipher.SIGNATURE);
        DataIo.writeBytes(output, encryptedSecretKey);
        DataIo.writeInt(output, FileCipher.SIGNATURE);
        DataIo.writeBoolean(output, compressed);
        DataIo.writeInt(output, FileCipher.SIGNATURE);
        DataIo.writeInt(output, chunkCount);
        DataIo.writeInt(output, FileCipher.SIGNATURE);
        // Stores the header length including this 4-byte field: with 60 bytes written so far it
        // writes 64, and readFileHeader compares that value with getBytesRead right after reading
        // it.
        DataIo.writeInt(output, (int) output.getBytesWritten() + 4);
    }

    /**
     * Holder for parsed header values; as a non-static inner class, it is created through a
     * FileCipher instance.
     */
    public class FileHeader {
        public boolean compressed;
        public byte[] encryptedKey;
        public String magic;
        public byte[] publicKeySha1;
        public int chunkCount;
    }

    /**
     * Reads the fields in writeFileHeader's order and throws IOException on a bad magic,
     * signature, fingerprint or size; the returned encryptedKey is still RSA-wrapped.
     */
    public FileHeader readFileHeader(DataReader input, byte[] publicKeySha1) throws IOException {
        if (input.getBytesRead() != 0) {
            throw new IOException("readFileHeader error, already readed some data");
        }

        String magic = DataIo.readString(input, 4);
        // The signature after the magic is read before the magic is compared, so a bad signature
        // is reported first.
        readSignature(input);
        if (!magic.equals(FILE_MAGIC)) {
            throw new IOException("bad magic: " + magic);
        }

        byte[] fingerprint = DataIo.readBytes(input);
        readSignature(input);
        // publicKeySha1 is the fingerprint the caller expects; decryptChunks derives it from the
        // public key and its crc argument.
        if (!Arrays.equals(publicKeySha1, fingerprint)) {
            throw new IOException("bad public key sha1: publicKeySha1=" + HexUtils.bytesToHex(publicKeySha1) + ", fingerprint=" + HexUtils.bytesToHex(fingerprint));
        }

        byte[] encryptedKey = DataIo.readBytes(input);
        readSignature(input);

        boolean compressed = DataIo.readBoolean(input);
        readSignature(input);

        int chunkCount = DataIo.readInt(input);
        readSignature(input);

        int size = DataIo.readInt(input);
        if (input.getBytesRead() != size) {
            throw new IOException("bad size: size=" + size + ", readed=" + input.getBytesRead());
        }

        FileHeader header = new FileHeader();
        header.magic = magic;
        header.publicKeySha1 = fingerprint;
        header.encryptedKey = encryptedKey;
        header.compressed = compressed;
        header.chunkCount = chunkCount;
        return header;
    }


    /**
     * Returns the value only when it matches, so callers use the call purely as a check.
     */
    public int readSignature(InputStream input) throws IOException {
        int result = DataIo.readInt(input);
        if (result != FileCipher.SIGNATURE) {
            throw new IOException("bad signature: " + Integer.toHexString(result));
        }
        return result;
    }

    /**
     * Reads one item in the layout writeEncryptedKey produces: a signature, then a byte array in
     * DataIo.readBytes form.
     */
    public byte[] readSizedBytes(InputStream input) throws IOException {
        readSignature(input);
        return DataIo.readBytes(input);
    }

    /**
     * Both CRC and size are narrowed to int, keeping the low 32 bits; readFileFooter narrows its
     * crc the same way before comparing.
     */
    public void writeFileFooter(OutputStream output, long crc, long fileSize) throws IOException {
        DataIo.writeInt(output, FileCipher.SIGNATURE);
        DataIo.writeInt(output, (int) crc);
        // The cast happens before the addition: a fileSize of 1000 stores 1016.
        DataIo.writeInt(output, (int) fileSize + FOOTER_SIZE);
        DataIo.writeString(output, FOOTER_MAGIC);
    }


    /**
     * crc and readed describe everything before the footer. Failures here throw RuntimeException,
     * unlike the IOException used for header checks.
     */
    public void readFileFooter(InputStream input, long crc, long readed) throws IOException {
        readSignature(input);
        int crc2 = DataIo.readInt(input);
        if ((int) crc != crc2) {
            throw new RuntimeException("bad crc: real=" + Long.toHexString(crc) + ", expect=" + Long.toHexString(crc2));
        }

        int size = DataIo.readInt(input);
        // Example: 1000 bytes read before the footer must match a stored size of 1016.
        if (FOOTER_SIZE + readed != size) {
            throw new RuntimeException("bad fileSize: real=" + readed + ", expect=" + size);
        }

        String magic = DataIo.readString(input, 4);
        if (!magic.equals(FOOTER_MAGIC)) {
            throw new RuntimeException("bad magic: SSED");
        }
    }

    /**
     * Same layout readSizedBytes expects; decryptChunks reads chunkCount of these items after the
     * header.
     */
    public void writeEncryptedKey(OutputStream output, byte[] encryptedKey) throws IOException {
        DataIo.writeInt(output, FileCipher.SIGNATURE);
        DataIo.writeBytes(output, encryptedKey);
    }

    /**
     * Accepts only an RSA factory; the string is Base64 of a PKCS#8 encoding, and any key-spec
     * failure is rethrown unchecked with the cause attached.
     */
    public PrivateKey loadPrivateKey(KeyFactory keyFactory, String privateKey) {
        if (!keyFactory.getAlgorithm().equals("RSA")) {
            throw new RuntimeException("not RSA KeyFactory:" + keyFactory.getAlgorithm());
        }
        byte[] privateKeyBytes = android.util.Base64.decode(privateKey, android.util.Base64.DEFAULT);
        if (privateKeyBytes == null) {
            throw new RuntimeException("privateKeyBytes == null");
        }
        try {
            return keyFactory.generatePrivate(new PKCS8EncodedKeySpec(privateKeyBytes));
        } catch (Exception ex) {
            throw new RuntimeException("unable to decode pkcs8 key", ex);
        }
    }

    /**
     * Same steps as loadPrivateKey, but for an X.509 public key encoding.
     */
    public PublicKey loadPublicKey(KeyFactory keyFactory, String publicKey) {
        if (!keyFactory.getAlgorithm().equals("RSA")) {
            throw new RuntimeException("not RSA KeyFactory:" + keyFactory.getAlgorithm());
        }
        byte[] publicKeyBytes = android.util.Base64.decode(publicKey, android.util.Base64.DEFAULT);
        if (publicKeyBytes == null) {
            throw new RuntimeException("publicKeyBytes == null");
        }
        try {
            return keyFactory.generatePublic(new X509EncodedKeySpec(publicKeyBytes));
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public Cipher createRsaCipher(int mode, Key key) {
        try {
            Cipher rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsaCipher.init(mode, key);
            return rsaCipher;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * The IV comes from IvUtil.createIv applied to the key bytes, so the same key yields the same
     * IV for encrypting and decrypting; CFB with NoPadding keeps output length equal to input
     * length.
     */
    public Cipher createAesCipher(int mode, byte[] keyBase64Data) {
        try {
            Cipher aesCipher = Cipher.getInstance("AES/CFB/NoPadding");
            aesCipher.init(mode, new SecretKeySpec(keyBase64Data, "AES"), new IvParameterSpec(IvUtil.createIv(keyBase64Data)));
            return aesCipher;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Needs keyGenerator and rsaEncryptCipher from initKeys. It replaces the AES key, its encrypt
     * cipher and its wrapped form together, so a header written afterwards carries the key that
     * encrypts later blocks.
     */
    public void generateSecretKey() throws Exception {
        secretKey = keyGenerator.generateKey();
        aesEncryptCipher = createAesCipher(Cipher.ENCRYPT_MODE, secretKey.getEncoded());
        encryptedSecretKey = rsaEncryptCipher.doFinal(secretKey.getEncoded());
    }

    /**
     * getAlgorithm returns the name the digest was requested under, so only a digest obtained as
     * "SHA1" passes, not one obtained as "SHA-1"; the hash covers the encoded public key followed
     * by fileNameBytes.
     */
    public byte[] computeKeyDigest(MessageDigest messageDigest, byte[] fileNameBytes) {
        if (!messageDigest.getAlgorithm().equals(SHA1_ALGORITHM)) {
            throw new RuntimeException("not SHA1 messageDigest:" + messageDigest.getAlgorithm());
        }
        messageDigest.reset();
        messageDigest.update(encodedPublicKey, 0, encodedPublicKey.length);
        messageDigest.update(fileNameBytes, 0, fileNameBytes.length);
        return messageDigest.digest();
    }

    /**
     * Prepares only the reading side: the public key, its encoding for computeKeyDigest, and the
     * RSA decrypt cipher.
     */
    public void setPublicKey(String publicKeyString) throws NoSuchAlgorithmException {
        if (publicKeyString == null) {
            throw new RuntimeException("null publicKey");
        }
        this.publicKey = loadPublicKey(KeyFactory.getInstance("RSA"), publicKeyString);
        encodedPublicKey = publicKey.getEncoded();
        rsaDecryptCipher = createRsaCipher(Cipher.DECRYPT_MODE, publicKey);
    }

    /**
     * Prepares the writing side; it builds no rsaDecryptCipher, so decryptChunks still needs
     * setPublicKey.
     */
    public void initKeys(String privateKeyString, String publicKeyString) throws Exception {
        if (privateKeyString == null) {
            throw new RuntimeException("privateKey == null");
        }
        if (publicKeyString == null) {
            throw new RuntimeException("publicKey == null");
        }

        KeyFactory rsaFactory = KeyFactory.getInstance("RSA");

        privateKey = loadPrivateKey(rsaFactory, privateKeyString);
        rsaEncryptCipher = createRsaCipher(Cipher.ENCRYPT_MODE, privateKey);
        publicKey = loadPublicKey(rsaFactory, publicKeyString);
        encodedPublicKey = publicKey.getEncoded();

        // AES key size clamped to the range 128..256
        int keysize = Cipher.getMaxAllowedKeyLength("AES");
        // With an unlimited crypto policy, getMaxAllowedKeyLength returns Integer.MAX_VALUE, which
        // becomes 256 here.
        if (keysize > 256) {
            keysize = 256;
        }

        if (keysize < 128) {
            keysize = 128;
        }

        keyGenerator = KeyGenerator.getInstance("AES");
        keyGenerator.init(keysize);

        generateSecretKey();
    }

    /**
     * With deflate set, the block is raw-deflated (no zlib wrapper, to match Inflater(true) in
     * inflateBlock) and then encrypted; otherwise it is encrypted as it is.
     */
    public byte[] deflateBlock(byte[] block, boolean deflate) throws IllegalBlockSizeException, BadPaddingException {
        byte[] result;
        if (deflate) {
            Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
            deflater.setInput(block, 0, block.length);
            deflater.finish();
            int len = 0;
            // When output fills the buffer, the buffer grows by BUFFER_SIZE and keeps earlier
            // bytes: 8192 bytes in an 8192 buffer gives a 16384 buffer, and the next deflate
            // writes from offset 8192.
            while (!deflater.finished()) {
                len += deflater.deflate(deflateBuffer, len, deflateBuffer.length - len);
                if (len >= deflateBuffer.length) {
                    byte[] buffer = new byte[deflateBuffer.length + BUFFER_SIZE];
                    System.arraycopy(deflateBuffer, 0, buffer, 0, len);
                    deflateBuffer = buffer;
                }
            }
            deflater.end();
            // doFinal returns the cipher to its state right after init, so each block is encrypted
            // independently from the same starting IV and can be decrypted alone.
            result = aesEncryptCipher.doFinal(deflateBuffer, 0, len);
        } else {
            result = aesEncryptCipher.doFinal(block);
        }
        return result;
    }

    /**
     * decryptChunks passes the AES decrypt cipher as rsaDecryptCipher and an encrypted block as
     * encryptedKey; the block is decrypted first and, when inflate is set, raw-inflated.
     */
    public byte[] inflateBlock(Cipher rsaDecryptCipher, byte[] encryptedKey, boolean inflate) throws IllegalBlockSizeException, BadPaddingException, DataFormatException {
        byte[] result;
        if (inflate) {
            byte[] deflateBlock = rsaDecryptCipher.doFinal(encryptedKey);
            Inflater inflater = new Inflater(true);
            inflater.setInput(deflateBlock);
            int inflated = 0;
            while (!inflater.finished()) {
                int count = inflater.inflate(inflateBuffer, inflated, inflateBuffer.length - inflated);
                // No output while the inflater wants more input means the data ended before its
                // final deflate block; throwing here stops an endless loop.
                if (count == 0 && inflater.needsInput()) {
                    throw new DataFormatException("truncated block");
                }
                inflated += count;
                // Grows by BUFFER_SIZE, keeping the inflated bytes, in the same way as
                // deflateBlock.
                if (inflated >= inflateBuffer.length) {
                    byte[] buffer = new byte[inflateBuffer.length + BUFFER_SIZE];
                    System.arraycopy(inflateBuffer, 0, buffer, 0, inflated);
                    inflateBuffer = buffer;
                }
            }
            inflater.end();
            // Copied into an exact-size array because inflateBuffer is reused and is usually
            // larger than the result.
            result = new byte[inflated];
            System.arraycopy(inflateBuffer, 0, result, 0, inflated);
        } else {
            result = rsaDecryptCipher.doFinal(encryptedKey);
        }
        return result;
    }


    public byte[][] decryptChunks(byte[] fileBytes, int offset, int length, long crc) throws Exception {
        InputStream byteInput = null;
        DataReader dataInput = null;
        Cipher aesDecrypt;
        byte[] publicKeySha1;
        int chunkCount;
        byte[][] chunks;
        try {
            byteInput = new ByteArrayInputStream(fileBytes, offset, length);
            dataInput = new DataReader(byteInput);

            // The header fingerprint is SHA1 over the encoded public key plus the decimal text of
            // crc; for example, crc 42 appends the bytes of "42".
            publicKeySha1 = computeKeyDigest(MessageDigest.getInstance(SHA1_ALGORITHM), String.valueOf(crc).getBytes());
            FileHeader fh = readFileHeader(dataInput, publicKeySha1);

            byte[] key = rsaDecryptCipher.doFinal(fh.encryptedKey);
            // One decrypt cipher serves every chunk because doFinal resets it after each one.
            aesDecrypt = createAesCipher(Cipher.DECRYPT_MODE, key);

            chunkCount = fh.chunkCount;
            chunks = new byte[chunkCount][];
            for (int i = 0; i < chunkCount; i++) {
                byte[] encryptedBlock = readSizedBytes(dataInput);
                chunks[i] = inflateBlock(aesDecrypt, encryptedBlock, fh.compressed);
            }
            // getCrc and getBytesRead are evaluated before any footer byte is read, so they cover
            // only the header and chunks.
            readFileFooter(dataInput, dataInput.getCrc(), dataInput.getBytesRead());
        } finally {
            // Streams are closed in reverse order of creation, with failures ignored.
            close(dataInput);
            close(byteInput);
        }
        return chunks;
    }
}
