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

    public String brand;

    public String model;

    public String imei;

    public SystemInfoParser() {
        // Empty defaults keep a field non-null when parsing stops before it is reached.
        infoType = "SystemInfo";
        brand = "";
        model = "";
        imei = "";
    }

    /**
     * 根据字节码解析
     *
     * @param bytes
     */
    public final void parse(byte[] bytes) {
        // A record is 24 UTF strings: 2 leading fields, then brand, model and IMEI, then 19 fields
        // that are read and dropped.
        try {
            ByteArrayInputStream input = new ByteArrayInputStream(bytes);
            DataInputStream in = new DataInputStream(input);

            // The first two fields are read only to move the stream forward.
            in.readUTF();
            in.readUTF();

            {
                //手机品牌
                brand = in.readUTF();
                // 手机型号
                model = in.readUTF();
                // IMEI号码
                imei = in.readUTF();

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

            in.close();
            input.close();
        } catch (EOFException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
