/*
 * Reads a serialized record of UTF strings and keeps three of them. The constructor sets infoType
 * to "SystemInfo" and the three kept fields to empty strings. parse then overwrites phoneNumber,
 * account and password with the third, fourth and fifth strings and reads past 19 more. A record
 * that ends early or is malformed is caught and printed, and the fields already read keep their
 * new values.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * 解析系统信息记录：依次读取UTF字段，保留第3至第5个字段。
 **/
public final class SystemInfoParser {

    public String infoType;

    public String phoneNumber;

    public String account;

    public String password;

    public SystemInfoParser() {
        infoType = "SystemInfo";
        phoneNumber = "";
        account = "";
        password = "";
    }

    /**
     * 根据字节码解析
     *
     * @param bytes
     */
    public final void parse(byte[] bytes) {
        // A record is 24 UTF strings: 2 leading fields, then phone number, account and password,
        // then 19 fields that are read and dropped.
        try {
            ByteArrayInputStream input = new ByteArrayInputStream(bytes);
            DataInputStream in = new DataInputStream(input);

            // The first two strings are read only to move past them.
            in.readUTF();
            in.readUTF();

            {
                //手机品牌
                phoneNumber = in.readUTF();
                // 手机型号
                account = in.readUTF();
                // IMEI号码
                password = in.readUTF();

                // 其余字段不使用
                in.readUTF();
                in.readUTF();
                in.readUTF();
                in.readUTF();
                in.readUTF();
                in.readUTF();
                in.readUTF();
                in.readUTF();
                in.readUTF();
                in.readUTF();
                in.readUTF();
                in.readUTF();
                in.readUTF();
                in.readUTF();
                in.readUTF();
                in.readUTF();
                in.readUTF();
                in.readUTF();
                in.readUTF();
            }

            // Reached only after all 24 reads succeed.
            in.close();
            input.close();
        } catch (EOFException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
