// Stand-in for the channel's role-data client: it posts the role data to the channel server's
// stand-in on this machine and returns its answer, or null when it can't be reached.
package tjy.du.datas;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class RoleDataSubmit {
    static final String ROLE_URL = "http://127.0.0.1:8082/channel/role_info";

    public static Object setRoleInfo(String data, String appId, String signType, String sign) {
        try {
            String body = "data=" + URLEncoder.encode(data, "UTF-8") + "&appid=" + URLEncoder.encode(appId, "UTF-8")
                    + "&sign_type=" + signType + "&sign=" + sign;
            HttpURLConnection connection = (HttpURLConnection) new URL(ROLE_URL).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(answer);
            }
            return answer.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
