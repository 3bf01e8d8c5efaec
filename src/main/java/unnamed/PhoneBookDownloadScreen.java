package unnamed;

/**
 * 下载电话簿: the same checks as 上传电话簿, then the contact list chooser that downloads the
 * server phonebook into the chosen list.
 */
public class PhoneBookDownloadScreen extends PhoneBookUploadScreen {
    public PhoneBookDownloadScreen() {
        download = true;
    }
}
