/*
 * Turns a string into the lowercase hex form of its MD5 digest, returning null for null input or
 * when no MD5 provider exists, which is logged through SARLog.
 */
package com.beldatra.sdk;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class SARUtils
{

    // ============================================================================================
    // <VARIABLES>
    // ============================================================================================
    private static String TAG = "SARUtils";

    // ============================================================================================
    // <METHODS>
    // ============================================================================================
    public static String hash_MD5( String aString )
    {
        if ( aString == null )
        {
            return null;
        }
        try
        {

            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance( "MD5" );
            // The no-argument getBytes() uses the platform default charset, so the digest depends
            // on it.
            digest.update( aString.getBytes() );
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            // OR-ing in 0x100 makes every value three hex digits, so substring(1, 3) keeps two
            // with any leading zero: byte 0x0A becomes "10a", giving "0a"; the 0xFF mask turns
            // negative bytes such as -1 into 0xFF.
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append( Integer.toHexString( 0xFF & messageDigest[i] | 0x100 ).substring( 1, 3 ) );
            return hexString.toString();

        }
        catch (NoSuchAlgorithmException e)
        {
            SARLog.e( "BeldaTraSDK", TAG + " : " + e );
        }
        return null;
    }

}
