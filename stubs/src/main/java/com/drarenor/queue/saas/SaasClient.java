// Stand-in: replaces com.drarenor.queue.saas.SaasClient from the maker's queue SDK, which no
// registry serves. Instead of a message queue it POSTs the message to
// baseUrl + "/eai/" + longConnId + "/" + gatewayId and waits for the EAI's answer.
package com.drarenor.queue.saas;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public class SaasClient {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final String baseUrl;

    private final CloseableHttpClient httpClient;

    public SaasClient(String baseUrl) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
        this.httpClient = HttpClients.createDefault();
    }

    /**
     * Delivers the message to the EAI named by the two ids and returns its answer (MqResult JSON).
     * If no answer comes within the timeout, returns an MqResult JSON with "timeout": true. A
     * status other than 2xx and any other I/O failure are thrown. The last flag is accepted but
     * not used here.
     */
    public String onSyncSend(String longConnId, String gatewayId, String message, int timeout,
            TimeUnit unit, boolean flag) throws IOException {
        int millis = (int) Math.min(Integer.MAX_VALUE, unit.toMillis(timeout));
        HttpPost post = new HttpPost(baseUrl + "/eai/" + longConnId + "/" + gatewayId);
        post.setConfig(RequestConfig.custom().setConnectTimeout(millis).setSocketTimeout(millis).build());
        post.setEntity(new StringEntity(message, ContentType.APPLICATION_JSON));

        try (CloseableHttpResponse response = httpClient.execute(post)) {
            int status = response.getStatusLine().getStatusCode();
            HttpEntity entity = response.getEntity();
            String body = entity == null ? "" : EntityUtils.toString(entity, StandardCharsets.UTF_8);
            if (status < 200 || status >= 300) {
                throw new IOException("EAI " + longConnId + "/" + gatewayId + " answered status "
                        + status + ": " + body);
            }
            return body;
        } catch (SocketTimeoutException e) {
            return timeoutResult();
        }
    }

    private static String timeoutResult() throws IOException {
        ObjectNode result = MAPPER.createObjectNode();
        result.put("result", false);
        result.put("timeout", true);
        result.putArray("detail");
        return MAPPER.writeValueAsString(result);
    }
}
