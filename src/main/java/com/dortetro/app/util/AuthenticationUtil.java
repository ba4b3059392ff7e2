package com.dortetro.app.util;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.util.encoders.Base64;

public class AuthenticationUtil {

    /**
     * bytesToHex
     *
     * @param 	bytes Byte Array
     * @return 	String with Hex
     */
    public static String bytesToHex(byte[] bytes) {
        String ret = null;
        if (bytes == null) return null;

        ret = "";
        for (int i=0; i<bytes.length; i++) {
            // Masking gives 0..255, and values under 16 get a leading zero so every byte is two
            // hex digits; 10 becomes "0a".
            if ((255&bytes[i]) < 16)
                ret += "0" + Integer.toHexString(255&bytes[i]);
            else
                ret += Integer.toHexString(255&bytes[i]);
        }

        return ret;
    }
    
    /**
     * hexToBytes
     *
     * @param	s : String with Hex
     * @return	Byte Array
     */
    public static byte[] hexToBytes(String s) {
        if(s == null)return null;

        // Null or fewer than two characters gives null. An odd trailing character is dropped, and
        // a non-hex pair throws NumberFormatException.
        if(s.length() < 2) return null;

        byte[] temp = new byte[ ((s.length() / 2) )];

        for(int i=0;i<temp.length;i++){
            int k = i * 2;
            int c = Integer.parseInt(s.substring(k,k+2), 16);
            temp[i]= (byte)(c&255);
        }
        return temp;
    }

    /**
     * getPaddedByteArray
     *
     * @param 	Msg Message
     * @param 	blockSize
     * @return 	Message Byte Array, zero padded to a multiple of blockSize
     * @throws Exception Exception
     */
    public static byte[] getPaddedByteArray(String Msg , int blockSize ) throws Exception{
        if(Msg.length() == 0 ) return new byte[0];
        byte[] b;
        b = Msg.getBytes("UTF-8");
        // dif is always 1..blockSize, so input that is already whole blocks gains a full zero
        // block: 5 bytes become 16, and 16 become 32. Length counts UTF-8 bytes, not characters.
        int dif = blockSize - b.length%blockSize;
        if(dif > 0){
            b = Arrays.copyOf(b, b.length + dif);
        }
        return b;
    }

    /**
     * AES-CBC Encrypt
     * 
     * @param strMsg	Message
     * @param key		Key
     * @param iv		IV
     * @return			Cipher text as String with Hex
     * @throws Exception Exception
     */
    public static String encrypt(String strMsg, String key, String iv) throws Exception {
        SecretKeySpec skeySpec;
        Cipher cipher;

        // NoPadding needs a multiple of 16 bytes, which the zero padding supplies. Key bytes must
        // number 16, 24 or 32 and IV bytes 16, or init throws.
        cipher = Cipher.getInstance("AES/CBC/NoPadding");
        skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv.getBytes("UTF-8")));

        byte[] encrypted = cipher.doFinal(getPaddedByteArray(strMsg, 16));

        return bytesToHex(encrypted);
    }
    
    /**
     * AES-CBC Decrypt
     * 
     * @param strMsg	Cipher Message
     * @param key		Key
     * @param iv		IV
     * @return			Plain Text
     * @throws Exception Exception
     */    
    public static String decrypt(String strMsg, String key, String iv) throws Exception {
        SecretKeySpec skeySpec;
        Cipher cipher;

        cipher = Cipher.getInstance("AES/CBC/NoPadding");
        skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv.getBytes("UTF-8")));

        byte[] encrypted = hexToBytes(strMsg);

        byte[] decrypted = cipher.doFinal(encrypted);

        // The zero padding stays in the result, which is decoded as UTF-8.
        return new String(decrypted, "UTF-8");
    }

    /**
     * encryptBase64
     *
     * @param	strMsg	Message
     * @param 	key		Key
	 * @param 	iv		IV
     * @return 	Cipher text as Base64
     * @throws Exception Exception
     */
    public static String encryptBase64(String strMsg, String key, String iv) throws Exception {
    	return new String(Base64.encode(hexToBytes(encrypt(strMsg, key, iv))), "UTF-8");
    }

    /**
     * decryptBase64
     *
     * @param 	strMsg	Cipher Message
     * @param 	key		Key
     * @param iv		IV
     * @return 	Plain Text
     * @throws Exception Exception
     */
    public static String decryptBase64(String strMsg, String key, String iv) throws Exception {
    	// Only the trailing zero padding is removed; the message's own spaces stay.
    	return decrypt(bytesToHex(Base64.decode(strMsg.getBytes("UTF-8"))), key, iv).replaceAll("\\u0000+$", "");
    }

    /**
     * calcPadding
     *
     * @param 	resLength
     * @return 	Padding Counts
     */
    public static int calcPadding(int resLength){

        // A length of 88 leaves 24, which gives two padding characters.
        int mod = resLength % 64;

        switch(mod){
            case 24 :
                return 2;
            case 44 :
                return 1;
            default : 
                return 0; 
        }
    }

    /**
     * convertBase64
     *
     * @param 	res : Byte Array
     * @return 	byte[] for Base64 Conversion
     */
    public static byte[] convertBase64(byte[] res){
        byte[] result = new byte[res.length];

        for(int i=0;i<res.length;i++){
            result[i] = convertBase64(res[i]);
        }
        return result;
    }

    /**
     * convertBase64Back
     *
     * @param 	res : Byte Array
     * @return 	byte[] for Base64 Conversion Back
     */
    public static byte[] convertBase64Back(byte[] res){
        byte[] result = new byte[res.length];
        int pad = calcPadding(result.length);
        for(int i=0;i<res.length;i++){
            result[i] = convertBase64Back(res[i]);
        }

        // The last one or two mapped characters are overwritten with '='.
        if(pad == 1){
            result[result.length-1] = '=';
        }else if( pad == 2){
            result[result.length-1] = '=';
            result[result.length-2] = '=';
        }
        
        return result;
    }

    /**
     * shrink
     *
     * @param 	res
     * @return 	byte[] ar
     */
    public static byte[] shrink(String res) {
        // Length must be a multiple of 4, and each four 6-bit values pack into three bytes: "TWFu"
        // gives 19,22,5,46 and then "Man". Characters outside the alphabet, '=' included, count as
        // 0.
        byte[] input = convertBase64(res.getBytes());
        byte[] ar = new byte[(input.length * 6 / 8)];

        for(int i=0,j=0;i<input.length;j+=3,i+=4){

            ar[j+0] = (byte)((input[i+0]<<2)|(input[i+1]>>4 ) );
            ar[j+1] = (byte)((input[i+1]<<4)|(input[i+2]>>2) );
            ar[j+2] = (byte)((input[i+2]<<6)|(input[i+3]) );
        }
        return ar;
    }

    /**
     * adjustUnsigned
     * 
     * @param res	ByteArray
     * @return		UnsignedByteArray
     */
    public static int[] adjustUnsigned(byte[] res){
        int[] result = new int[res.length ];

        for(int i=0;i<res.length;i++){
             // Maps -128..-1 to 128..255 so the right shifts in expand bring in no sign bits.
             if(res[i] < 0){
                result[i] = 255&res[i];
            }else{
                result[i] = res[i];
            }
        }
        return result;
    }

    /**
     * expand
     *
     * @param input
     * @return Base64 text bytes
     */
    public static byte[] expand(byte[] input) {

        int[] unsignedInput = adjustUnsigned(input);
        // Input length must be a multiple of 3 or the loop reads past the end; 3 bytes make 4
        // characters.
        byte[] ar = new byte[(input.length *8 / 6)];

        for(int i=0, j=0; i<ar.length;i+=4,j+=3){

            ar[i+0] = (byte) (unsignedInput[j+0] >> 2);
            ar[i+1] = (byte) ((unsignedInput[j+0]& 0x03)<<4|(unsignedInput[j+1]>>4) );
            ar[i+2] = (byte) ((unsignedInput[j+1]& 0x0F)<<2|(unsignedInput[j+2]>>6) );
            ar[i+3] = (byte) (unsignedInput[j+2]& 0x3F);
        }
        return convertBase64Back(ar);
    }

    /**
     * convertBase64
     *
     * @param in	Byte
     * @return	Base64 convert Byte
     */
    protected static byte convertBase64(byte in){

        int ascii = 0;

        // A-Z maps to 0-25, a-z to 26-51, 0-9 to 52-61, '+' to 62 and '/' to 63; anything else
        // maps to 0.
        if( in >= 65 && in <= 90){
            ascii = in - 65;
        }else if( in >=97 && in <= 122 ){
            ascii = in - 71;
        }else if( in >= 48 && in <= 57 ){
            ascii = in + 4;
        }else if( in == 43){
            ascii = 62;
        }else if( in == 47){
            ascii = 63;
        }else{
            ascii = 0;
        }
        return (byte)ascii;
    }
    
    /**
     * convertBase64Back
     *
     * @param BaseByte
     * @return Byte
     */
    protected static byte convertBase64Back(byte BaseByte){
        int ascii = 0;

        // This is the inverse of convertBase64; values outside 0..63 give 0.
        if( BaseByte >= 0 && BaseByte <= 25 ){
            ascii = BaseByte + 65;
        }else if( BaseByte >= 26 && BaseByte <= 51){
            ascii = BaseByte + 71;
        }else if( BaseByte >= 52 && BaseByte <= 61 ){
            ascii = BaseByte - 4;
        }else if ( BaseByte == 62 ){
            ascii = 43;
        }else if ( BaseByte == 63 ){
            ascii = 47;
        }else{
            ascii = 0;
        }
        return (byte)ascii;
    }
}
