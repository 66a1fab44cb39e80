// Stand-in for net.idik.lib.cipher.so.CipherClient, which a build plugin generates to hide strings.
// It hides nothing and decodes nothing: the app's callers ignore what it returns.
package net.idik.lib.cipher.so;

public class CipherClient {

    public static String url() {
        return "";
    }

    public static String url2() {
        return "";
    }
}
