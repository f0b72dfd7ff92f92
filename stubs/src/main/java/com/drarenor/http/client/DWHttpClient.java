// Stand-in: replaces com.drarenor.http.client.DWHttpClient from the maker's HTTP client SDK, which
// no registry serves. Sends requests through one Apache HttpClient 4 instance.
package com.drarenor.http.client;

import com.drarenor.http.client.exception.DWHttpFailedException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class DWHttpClient {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final CloseableHttpClient httpClient;

    public DWHttpClient() {
        this.httpClient = HttpClients.createDefault();
    }

    /**
     * Sends the request and returns the body: as text for String.class, otherwise read as JSON into
     * the given type (null when there is no body or the type is null). A status other than 2xx
     * throws DWHttpFailedException with the status and the error body.
     */
    public <T> T execute(HttpUriRequest request, Class<T> responseType, DWRequestOption option)
            throws IOException, DWHttpFailedException {
        String body;
        int status;
        try (CloseableHttpResponse response = httpClient.execute(request)) {
            status = response.getStatusLine().getStatusCode();
            HttpEntity entity = response.getEntity();
            body = entity == null ? null : EntityUtils.toString(entity, StandardCharsets.UTF_8);
        }
        if (status < 200 || status >= 300) {
            throw new DWHttpFailedException(status, body);
        }
        if (body == null || responseType == null) {
            return null;
        }
        if (responseType == String.class) {
            return responseType.cast(body);
        }
        return MAPPER.readValue(body, responseType);
    }

    /**
     * Sends the request with the given context and returns the raw response, whatever its status.
     * The entity is left unread for the caller; reading it to the end frees the connection.
     * Timeouts and other I/O failures are thrown as they come.
     */
    public HttpResponse execute(HttpUriRequest request, Class<?> responseType, DWRequestOption option,
            HttpContext context) throws IOException {
        return httpClient.execute(request, context);
    }
}
