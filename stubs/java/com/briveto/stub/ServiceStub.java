/*
 * Stand-in for the app's JSON web service (an ASP.NET .asmx service that can't be had here).
 * It answers POST <domain>/Service.asmx/<Method> with {"d": result}, keeps its state in memory
 * for the run, starting from stubs/data.json, and computes every answer from that state and the
 * request. A body it cannot read or an unknown method gets HTTP 500 with a message.
 */
package com.briveto.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceStub {
    private final JSONObject data;
    private final JSONArray customers, calls, products;
    private int nextCall = 1;
    private HttpServer server;

    public ServiceStub(String dataFile) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        customers = data.getJSONArray("customers");
        calls = data.getJSONArray("calls");
        products = data.getJSONArray("products");
    }

    /** Serves on 127.0.0.1:port until stop(). */
    public ServiceStub start(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/Service.asmx/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        String method = exchange.getRequestURI().getPath().substring("/Service.asmx/".length());
        int status = 200;
        String reply;
        try {
            JSONObject body = new JSONObject(read(exchange.getRequestBody()));
            synchronized (this) {
                reply = new JSONObject().put("d", call(method, body)).toString();
            }
        } catch (Exception e) {
            status = 500;
            reply = "{\"Message\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private Object call(String method, JSONObject body) throws Exception {
        switch (method) {
            case "CheckCustLogin": {
                JSONObject cust = find(customers, "Mobile", body.getString("UserName"));
                if (cust != null && cust.getString("URL").equals(body.getString("Key"))) {
                    return cust;
                }
                return new JSONObject().put("CustomerId", 0);
            }
            case "InsertCustomer": {
                JSONObject cust = body.getJSONObject("customer");
                if (find(customers, "Mobile", cust.getString("Mobile")) != null) {
                    return "0";
                }
                int id = 1001;
                for (int i = 0; i < customers.length(); i++) {
                    id = Math.max(id, customers.getJSONObject(i).getInt("CustomerId") + 1);
                }
                customers.put(cust.put("CustomerId", id));
                return String.valueOf(id);
            }
            case "UpdateCustomer": {
                JSONObject update = body.getJSONObject("customer");
                JSONObject cust = customer(update.getInt("CustomerId"));
                if (cust == null) {
                    return "Customer not found";
                }
                for (java.util.Iterator<String> keys = update.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    cust.put(key, update.get(key));
                }
                return "Success";
            }
            case "InsertCallReg": {
                JSONObject req = body.getJSONObject("callreg");
                JSONObject cust = customer(req.getInt("CustomerId"));
                if (cust == null) {
                    throw new JSONException("Unknown customer " + req.get("CustomerId"));
                }
                JSONObject centre = centre(cust.getString("PinCode"));
                Date now = new Date();
                String complNo = new SimpleDateFormat("yyMMddHHmm").format(now) + String.format("%04d", nextCall++);
                JSONObject call = new JSONObject()
                        .put("CustomerName", cust.getString("CustomerName"))
                        .put("Address", cust.getString("Address"))
                        .put("MobileNo", cust.getString("Mobile"))
                        .put("Product", req.getString("ProductCode"))
                        .put("Model", "")
                        .put("ModelSerialNo", req.getString("ModelSerialNo"))
                        .put("Warranty", "")
                        .put("ComplNo", complNo)
                        .put("RegDateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now))
                        .put("PurchaseDate", "")
                        .put("StandardProblem", req.getString("StandardProblem"))
                        .put("CallStatus", "Open")
                        .put("Remarks", req.getString("Remarks"))
                        .put("CRCLocation", centre.getString("Location"))
                        .put("CRCMobile", centre.getString("Mobile"))
                        .put("Technician", centre.getString("Technician"))
                        .put("TechMobile", centre.getString("TechMobile"))
                        .put("ImageBytes", Base64.getDecoder().decode(req.getString("ServiceImage")).length)
                        .put("Messages", new JSONArray().put(new JSONObject()
                                .put("MessageId", 1)
                                .put("MessageText", req.getString("StandardProblem") + " request registered; "
                                        + centre.getString("Location") + " will call you.")
                                .put("MessageDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now))));
                calls.put(call);
                return complNo;
            }
            case "getCallInfo": {
                JSONArray list = new JSONArray();
                for (int i = 0; i < calls.length(); i++) {
                    if (calls.getJSONObject(i).getString("MobileNo").equals(body.getString("param"))) {
                        list.put(calls.getJSONObject(i));
                    }
                }
                return list;
            }
            case "getCallMessage": {
                JSONObject call = find(calls, "ComplNo", body.getString("param"));
                return call == null ? new JSONArray() : call.getJSONArray("Messages");
            }
            case "SaveCustRating": {
                JSONObject rating = body.getJSONObject("rating");
                JSONObject call = find(calls, "ComplNo", rating.getString("ComplNo"));
                if (call == null) {
                    return "No call " + rating.getString("ComplNo");
                }
                call.put("Rating", rating.getString("Rating")).put("Improve", rating.getString("Improve"));
                return "Thank you for rating call " + call.getString("ComplNo");
            }
            case "getNewArrivalProduct": {
                JSONArray arrivals = data.getJSONArray("arrivals"), list = new JSONArray();
                for (int i = 0; i < arrivals.length(); i++) {
                    if (arrivals.getJSONObject(i).getString("ProductCategory").equals(body.getString("product"))) {
                        list.put(arrivals.getJSONObject(i));
                    }
                }
                return list;
            }
            case "InsertCustProductInfo": {
                JSONObject req = body.getJSONObject("objProduct");
                int id = products.length() + 1;
                products.put(new JSONObject()
                        .put("ProductId", id)
                        .put("CustomerId", req.getInt("CustomerId"))
                        .put("ProductCode", req.getString("ProductCode"))
                        .put("ModelCode", req.getString("ModelId"))
                        .put("ModelSerialNo", req.getString("ModelSerialNo"))
                        .put("DOP", req.getString("DOP"))
                        .put("ImageBytes", Base64.getDecoder().decode(req.getString("InvoiceImage")).length));
                return String.valueOf(id);
            }
            case "getCustProdInfo": {
                JSONArray list = new JSONArray();
                for (int i = 0; i < products.length(); i++) {
                    JSONObject product = products.getJSONObject(i);
                    JSONObject cust = customer(product.getInt("CustomerId"));
                    if (String.valueOf(product.getInt("CustomerId")).equals(body.getString("param"))) {
                        list.put(new JSONObject(product.toString())
                                .put("CustomerName", cust == null ? "" : cust.getString("CustomerName"))
                                .put("ProductDescription", data.getJSONObject("productNames")
                                        .optString(product.getString("ProductCode"), product.getString("ProductCode"))));
                    }
                }
                return list;
            }
            default:
                throw new IllegalArgumentException("Unknown web method " + method);
        }
    }

    private JSONObject customer(int id) throws JSONException {
        for (int i = 0; i < customers.length(); i++) {
            if (customers.getJSONObject(i).getInt("CustomerId") == id) {
                return customers.getJSONObject(i);
            }
        }
        return null;
    }

    /** The service centre whose PIN code range holds pin, else the first. */
    private JSONObject centre(String pin) throws JSONException {
        JSONArray centres = data.getJSONArray("centres");
        for (int i = 0; i < centres.length(); i++) {
            JSONObject c = centres.getJSONObject(i);
            if (pin.compareTo(c.getString("PinFrom")) >= 0 && pin.compareTo(c.getString("PinTo")) <= 0) {
                return c;
            }
        }
        return centres.getJSONObject(0);
    }

    private static JSONObject find(JSONArray list, String key, String value) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString(key).equals(value)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
