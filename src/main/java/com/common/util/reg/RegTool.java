/*
 * Builds and checks registration codes that bind a machine serial to a platform count, a vehicle
 * count and an end date. generateSerial scrambles the system info with a fixed local key.
 * genRegisterCode joins the serial and the limits with "**" and scrambles them with the static
 * key. alanyseRegCode undoes that step and checks the serial. Because encrypt XORs a keystream,
 * running it again with the same key restores the original bytes.
 */
package com.common.util.reg;

import com.common.util.NetUtil;

public class RegTool
{

    /**
     * Used by both genRegisterCode and alanyseRegCode, so changing it makes every code already
     * issued undecodable.
     */
    public static long key = 98624555;

    public static String fetchSystemInfo()
    {

        return "";
    }

    public static void main(String[] args)
    {
        System.out.println(generateSerial());
        String code = genRegisterCode("", 10, 10000, "2020-10-11");
        System.out.println(genRegisterCode("E3DCA89863143C1AA69B62C8374F596C5FAE9EFDE4196939216B043DE0A409CCC74EF4339F3D3323F001084F06C0", 10, 10000, "2020-10-11"));
        System.out.println(checkRegisterCode(genRegisterCode(generateSerial(), 10, 10000, "2020-10-11"), 10, 10000, "2020-10-11"));

        try
        {
            alanyseRegCode(code);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    public static String generateSerial()
    {
        byte buffer[] = fetchSystemInfo().getBytes();
        System.out.println(fetchSystemInfo());
        // A local key rather than the static field, so the serial and the register code use
        // different keystreams.
        long key = 123456789;
        encrypt(key, buffer, buffer.length);
        return NetUtil.format(buffer, "", buffer.length);
    }

    // 加密算法
    private static void encrypt(long key, byte buffer[], int count)
    {
        final long M1 = 33532877;
        final long IA1 = 45067247;
        final long IC1 = 99999;

        // A zero seed is replaced by 1, so a key of 0 produces the same stream as a key of 1.
        if(key == 0)
            key = 1;
        int i = 0;
        while(count > 0)
        {
            // Each step masks the state to 32 bits and XORs bits 20 to 27 into the next byte. The
            // stream depends only on the key and the position, which is what lets encrypt also
            // decrypt.
            key = ((key % M1) * IA1 + IC1) & 0xFFFFFFFFL;
            buffer[i++] ^= (byte) ((key >> 20) & 0xFF);
            count--;
        }
    }

    public static String genRegisterCode(String systemInfo, int platformNum, int carNum, String endDate)
    {
        // For serial "S", 10, 10000 and end date "E", this gives "S**10**10000**E" before
        // scrambling.
        String info = systemInfo + "**" + platformNum + "**" + carNum + "**" + endDate;
        byte buffer[] = info.getBytes();
        encrypt(key, buffer, buffer.length);
        return NetUtil.format(buffer, "", buffer.length);
    }

    public static boolean checkRegisterCode(String registerCode, int platformNum, int carNum, String endDate)
    {
        String systemInfo = generateSerial();
        // Matches only when the code was issued for this machine's current serial with exactly the
        // same three values.
        return registerCode.equals(genRegisterCode(systemInfo, platformNum, carNum, endDate));
    }

    /**
     * 解析注册码
     */
    public static Reg alanyseRegCode(String registerCode) throws Exception
    {
        String systemInfo = generateSerial();
        byte buffer[] = NetUtil.hexStr2Bytes(registerCode);
        encrypt(key, buffer, buffer.length);

        // Bytes pass through the platform default charset in both directions. A serial or end date
        // containing "**" yields more than four parts, and an empty end date yields three because
        // split drops trailing empty strings; both fail the check.
        String arr[] = new String(buffer).split("[*][*]");
        if(arr.length != 4)
            throw new Exception("register code error 1");
        if(!systemInfo.equals(arr[0]))
            throw new Exception("register code error 2");

        Reg reg = new Reg();
        // Non-numeric counts throw NumberFormatException, which reaches the caller like the checks
        // above.
        reg.setPlatformNum(Integer.parseInt(arr[1]));
        reg.setCarNum(Integer.parseInt(arr[2]));
        reg.setEndDate(arr[3]);
        reg.setRegCode(registerCode);
        return reg;
    }

}
