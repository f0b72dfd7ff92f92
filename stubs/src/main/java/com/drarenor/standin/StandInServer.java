// Stand-in for the outside services this project calls, for local runs and tests only. One HTTP
// server on 127.0.0.1 plays all of them, each under its own path group:
//   /mdc/**     the MDC service directory          /alarm/**  the alarm service
//   /mmc/**     the MMC log service                /product/** a provider / requester product (REST)
//   /eai/{longConnId}/{gatewayId}  an EAI behind the queue (reached through the SaasClient stand-in)
//   /iam/api/iam/v2/tenant/simples  IAM tenant names
//   /mon/restful/standard/esp_mon/tool/config/connect/queryError  the connection monitor
// Every answer is built from the request or from the data file standin/tenants.json. Every POST is
// kept in memory per group; GET on the group path (e.g. /mdc) lists what was kept as a JSON array
// of {"path","headers","body"} (header names lower-cased), DELETE on it clears the group.
package com.drarenor.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.core.StandardContext;
import org.apache.catalina.startup.Tomcat;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.StreamSupport;

public final class StandInServer {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final String DATA_FILE = "/standin/tenants.json";

    private final Map<String, List<JsonNode>> kept = new LinkedHashMap<>();
    private final Map<String, String> tenantNames = new LinkedHashMap<>();
    private final Set<String> failingTenants = new HashSet<>();
    private Tomcat tomcat;

    private StandInServer() throws IOException {
        for (String group : List.of("mdc", "alarm", "mmc", "product", "eai", "iam", "mon")) {
            kept.put(group, new ArrayList<>());
        }
        try (InputStream in = StandInServer.class.getResourceAsStream(DATA_FILE)) {
            if (in == null) {
                throw new IOException("data file " + DATA_FILE + " is not on the classpath");
            }
            for (JsonNode tenant : MAPPER.readTree(in).path("tenants")) {
                tenantNames.put(tenant.path("id").asText(), tenant.path("name").asText());
                if (tenant.path("failing").asBoolean(false)) {
                    failingTenants.add(tenant.path("id").asText());
                }
            }
        }
    }

    /** Starts the stand-in on 127.0.0.1:port; a taken port is thrown as BindException (an IOException). */
    public static StandInServer start(int port) throws IOException {
        StandInServer standIn = new StandInServer();
        var baseDir = Files.createTempDirectory("stand-in").toFile(); // Tomcat leaves it empty
        baseDir.deleteOnExit(); // also when stop() is never called
        Tomcat tomcat = standIn.tomcat = new Tomcat(); // writes header names exactly as set, unlike the JDK server
        tomcat.setBaseDir(baseDir.getPath());
        tomcat.setPort(port);
        tomcat.getConnector().setProperty("address", "127.0.0.1"); // this also set catalina.base/home, JVM-wide:
        List.of("catalina.base", "catalina.home").forEach(System::clearProperty); // no later Tomcat reuses baseDir
        StandardContext context = (StandardContext) tomcat.addContext("", baseDir.getPath());
        context.setWorkDir(baseDir.getPath()); // not a work/Tomcat/localhost/ROOT under it
        Tomcat.addServlet(context, "stand-in", new HttpServlet() {
            @Override
            protected void service(HttpServletRequest req, HttpServletResponse rsp) throws IOException {
                standIn.handle(req, rsp);
            }
        });
        context.addServletMappingDecoded("/*", "stand-in");
        try { // Tomcat throws most failures but only logs a failed bind, leaving its connector FAILED
            tomcat.start();
            if (!tomcat.getConnector().getState().isAvailable()) {
                throw new BindException("stand-in could not listen on 127.0.0.1:" + port + ", is the port taken?");
            }
        } catch (LifecycleException | BindException e) {
            standIn.stop();
            throw e instanceof BindException bind ? bind : new IOException("stand-in could not start", e);
        }
        new Thread(tomcat.getServer()::await, "stand-in").start(); // keeps the JVM up: Tomcat's threads are daemons
        return standIn;
    }

    /** The port actually bound (useful after start(0)). */
    public int port() {
        return tomcat.getConnector().getLocalPort();
    }

    public void stop() {
        try {
            tomcat.stop();
            tomcat.destroy();
        } catch (LifecycleException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        Runtime.getRuntime().addShutdownHook(new Thread(standIn::stop));
        System.out.println("Stand-in for the outside services listening on http://127.0.0.1:" + standIn.port());
    }

    private void handle(HttpServletRequest req, HttpServletResponse rsp) throws IOException {
        try {
            String path = req.getPathInfo(); // the whole path, as the servlet is mapped at /*
            String[] parts = path.split("/");
            List<JsonNode> items = parts.length > 1 ? kept.get(parts[1]) : null;
            String method = req.getMethod().toUpperCase(Locale.ROOT);
            if (items == null) {
                send(rsp, 404, error("no stand-in service under " + path));
            } else if (parts.length == 2 && (method.equals("GET") || method.equals("DELETE"))) {
                ArrayNode list = MAPPER.createArrayNode();
                synchronized (items) {
                    list.addAll(items);
                    if (method.equals("DELETE")) {
                        items.clear();
                    }
                }
                send(rsp, 200, method.equals("GET") ? list
                        : MAPPER.createObjectNode().put("group", parts[1]).put("cleared", list.size()));
            } else if (method.equals("POST")) {
                String text = new String(req.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                post(req, rsp, parts, text, parseOrNull(text));
            } else {
                send(rsp, 405, error(method + " " + path + " is not served by the stand-in"));
            }
        } catch (RuntimeException e) {
            send(rsp, 500, error(e.toString()));
        }
    }

    private void post(HttpServletRequest req, HttpServletResponse rsp, String[] parts, String text, JsonNode json)
            throws IOException {
        String group = parts[1];
        if (!group.equals("eai")) { // the EAI keeps the RestRequest it decodes instead
            keep(group, req, json != null ? json : TextNode.valueOf(text));
        }
        switch (group) {
            case "mdc":
                ObjectNode answer = MAPPER.createObjectNode();
                answer.putObject("execution").put("code", json != null ? "0" : "-1").put("sql_code", "")
                        .put("description", json != null ? "ok" : "posted body is not JSON");
                send(rsp, 200, answer);
                break;
            case "alarm":
            case "mmc":
                send(rsp, 200, MAPPER.createObjectNode());
                break;
            case "product": // echoes the body; header names go out lowercase, as a real provider sends them
                rsp.setHeader("digi-srvcode", "000");
                String reqId = req.getHeader("digi-reqid");
                if (reqId != null) {
                    rsp.setHeader("digi-reqid", reqId);
                }
                send(rsp, 200, text);
                break;
            case "eai":
                if (parts.length != 4) {
                    send(rsp, 404, error("an EAI is reached at /eai/{longConnId}/{gatewayId}"));
                } else {
                    send(rsp, 200, eai(req, json));
                }
                break;
            case "iam":
                ArrayNode names = MAPPER.createArrayNode();
                ids(json).stream().filter(tenantNames::containsKey)
                        .forEach(id -> names.addObject().put("id", id).put("name", tenantNames.get(id)));
                send(rsp, 200, names);
                break;
            default: // mon; QueryErrorConnectionRequest names its id list eai_tenantid
                ObjectNode res = MAPPER.createObjectNode();
                ArrayNode failing = res.putArray("response");
                ids(json != null && json.has("eai_tenantid") ? json.get("eai_tenantid") : json).stream()
                        .filter(failingTenants::contains).forEach(id -> failing.addObject().put("eai_tenantid", id));
                send(rsp, 200, res);
        }
    }

    /** Reads the MqMessage, decodes and keeps its RestRequest, and answers an MqResult. */
    private ObjectNode eai(HttpServletRequest req, JsonNode mqMessage) throws IOException {
        ObjectNode result = MAPPER.createObjectNode();
        ObjectNode detail = MAPPER.createObjectNode();
        JsonNode restRequest;
        try {
            String message = mqMessage == null ? null : mqMessage.path("message").textValue();
            if (message == null) {
                throw new IllegalArgumentException("posted body is not an MqMessage with a message");
            }
            restRequest = MAPPER.readTree(new String(Base64.getDecoder().decode(message), StandardCharsets.UTF_8));
            if (restRequest == null || !restRequest.isObject()) {
                throw new IllegalArgumentException("message is not a RestRequest JSON object");
            }
        } catch (IllegalArgumentException | IOException e) { // answered the way an EAI reports a failure
            detail.put("result", false).put("response", "stand-in EAI could not read the message: " + e.getMessage());
            result.put("result", false).put("timeout", false).putArray("detail").add(detail);
            return result;
        }
        keep("eai", req, restRequest);
        String reqId = mqMessage.hasNonNull("req_id") ? mqMessage.get("req_id").asText()
                : restRequest.path("reqId").textValue();
        ObjectNode restResponse = MAPPER.createObjectNode();
        restResponse.putObject("headers").put("digi-code", "000").put("digi-srvcode", "000").put("digi-reqid", reqId);
        restResponse.set("messagebody", restRequest.get("messagebody"));
        ObjectNode eaiResponse = MAPPER.createObjectNode().put("req_id", reqId).put("message",
                Base64.getEncoder().encodeToString(MAPPER.writeValueAsBytes(restResponse)));
        detail.put("result", true).put("response", MAPPER.writeValueAsString(eaiResponse));
        result.put("result", true).put("timeout", false).putArray("detail").add(detail);
        return result;
    }

    private void keep(String group, HttpServletRequest req, JsonNode body) {
        ObjectNode item = MAPPER.createObjectNode();
        String query = req.getQueryString();
        item.put("path", req.getPathInfo() + (query == null ? "" : "?" + query));
        ObjectNode headers = item.putObject("headers");
        Collections.list(req.getHeaderNames()).forEach(name ->
                headers.put(name.toLowerCase(Locale.ROOT), String.join(",", Collections.list(req.getHeaders(name)))));
        item.set("body", body);
        List<JsonNode> items = kept.get(group);
        synchronized (items) {
            items.add(item);
        }
    }

    /** The strings of a JSON array, or of the first array field of a JSON object. */
    private static List<String> ids(JsonNode node) {
        if (node != null && node.isObject()) {
            node = StreamSupport.stream(node.spliterator(), false).filter(JsonNode::isArray).findFirst().orElse(null);
        }
        return node == null || !node.isArray() ? List.of()
                : StreamSupport.stream(node.spliterator(), false).map(JsonNode::asText).toList();
    }

    private static JsonNode parseOrNull(String text) {
        try {
            return text.isBlank() ? null : MAPPER.readTree(text);
        } catch (IOException e) {
            return null;
        }
    }

    private static ObjectNode error(String message) {
        return MAPPER.createObjectNode().put("error", message);
    }

    private static void send(HttpServletResponse rsp, int status, Object body) throws IOException { // String or JSON
        byte[] bytes = body instanceof String s ? s.getBytes(StandardCharsets.UTF_8) : MAPPER.writeValueAsBytes(body);
        rsp.setStatus(status);
        rsp.setContentType("application/json; charset=utf-8");
        rsp.setContentLength(bytes.length);
        rsp.getOutputStream().write(bytes);
    }
}
