package com.dortetro.app.util;

public class AppUKeyGen 
{

    public static long base = 100000000000000L;      // 10^14
    public static long refYear  = 1514725200115L;
    
    private static long prevNumber = System.currentTimeMillis();
    private static long appUserNo = 0;
    
    private static long encodeUserNo(long userNo)
    {
    	// The low 14 digits hold userNo and the higher digits hold appUserNo; appUserNo 3 with
    	// userNo 42 gives 300000000000042.
    	return appUserNo*base+(userNo%base);
    }
    
    public static long convertIdByUserNo(long userNo)
    {
    	return encodeUserNo(userNo);
    }
    
    public static void setAppUserNo(long appUserNo)
    {
    	AppUKeyGen.appUserNo = appUserNo;
    }
    
    public long next()
    {
      synchronized (AppUKeyGen.class) {
        // Busy-waits until the clock passes the last value handed out, so consecutive calls get
        // different milliseconds.
        long millis;
        //get the millisecond from the current time

        millis = System.currentTimeMillis();
      
        //loop thru until last millisecond is different to the 
        //current millisecond.
        while (millis == prevNumber) 
        {
            millis = System.currentTimeMillis(); 
        }
      
        //update the prevNumber variable

        prevNumber = millis;
 
        millis = millis-refYear;
        //prefix the app user number to the elapsed milliseconds
        return encodeUserNo(millis);
      }
    }
    
}
