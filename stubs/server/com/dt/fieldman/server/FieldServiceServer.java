/*
 * Stand-in for the servers FieldMan talks to, which cannot be had here: the FieldService API
 * (FieldManApp.getBase_url), the Rasid API (getRasid_url) and the licence service (license_url).
 * An HTTP server on 127.0.0.1 that answers each call from the seed data in fieldservice.json beside it
 * and from what the app posts. The licence service always refuses.
 */
package com.dt.fieldman.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class FieldServiceServer {
	public static final String SEED = "stubs/server/fieldservice.json";

	private final HttpServer http;
	private final JsonObject data;
	private final Map<String, JsonArray> posted = new HashMap<>();
	private final Set<String> received = new HashSet<>();
	private int nextId = 1;

	public FieldServiceServer(int port) throws IOException {
		data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)).getAsJsonObject();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
	}

	public String baseUrl() {
		return root() + "FieldService/Serv.svc/";
	}

	public String rasidUrl() {
		return root() + "Rasid/Serv.svc/";
	}

	public String licenseUrl() {
		return root() + "MobLicenseWS/LicenseWS.svc/ValidateLicense";
	}

	private String root() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	/** The records received by PostInsV1, PostMtnV1 or PostRemovalV1, and the images by UploadImage. */
	public synchronized JsonArray posted(String operation) {
		return posted.computeIfAbsent(operation, k -> new JsonArray());
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		// ".../Serv.svc//GetTasks/7": repeated slashes read as one; the operation follows the *.svc segment
		String[] parts = exchange.getRequestURI().getPath().replaceAll("/+", "/").split("/");
		int i = 0;
		while (i < parts.length && !parts[i].endsWith(".svc"))
			i++;
		String operation = i + 1 < parts.length ? parts[i + 1] : "";
		String argument = i + 2 < parts.length ? parts[i + 2] : "";
		Map<String, String> query = new HashMap<>();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(kv[0].toLowerCase(), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		byte[] body = exchange.getRequestBody().readAllBytes();
		Object answer;
		try {
			synchronized (this) {
				answer = answer(operation, argument, query, body);
			}
		} catch (RuntimeException e) {
			answer = null;
		}
		byte[] bytes = answer instanceof byte[] ? (byte[]) answer
				: answer == null ? "Not found".getBytes(StandardCharsets.UTF_8)
				: answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "image/png"
				: answer == null ? "text/plain" : "application/json; charset=utf-8");
		exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private Object answer(String operation, String argument, Map<String, String> query, byte[] body) {
		JsonElement request = body.length == 0 || operation.equals("UploadImage") ? new JsonObject()
				: JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
		switch (operation) {
			case "ValidateLicense":
				return response(0, false, "This handset holds no FieldMan licence.", 0);
			case "Login":
				return login(request.getAsJsonObject());
			case "GetMasterData":
				return masterData();
			case "GetTasks":
				JsonObject user = first("users", "UserUno", argument);
				return user == null ? new JsonArray() : where("orders", "DriverUno", text(user, "FleetManDriverUno"));
			case "GetFleetManOrders":
				return where("orders", "DriverUno", argument);
			case "UpdateOrderStatus":
				return updateOrderStatus(request.getAsJsonObject());
			case "GetLastStatus":
				return where("statuses", "DeviceId", text(request.getAsJsonObject(), "DeviceId"));
			case "GetLastCanData":
				return where("canData", "DeviceId", text(request.getAsJsonObject(), "DeviceId"));
			case "UpdateOdometer":
				return updateOdometer(request.getAsJsonObject());
			case "GetMtnHistoryForVehicle":
				return where("maintenanceHistory", "VehicleUno", text(request.getAsJsonObject(), "vehicleUno"));
			case "PostInsV1":
			case "PostMtnV1":
			case "PostRemovalV1":
				return postRecords(operation, request.getAsJsonArray());
			case "UploadImage":
				return uploadImage(query.get("trnid"), query.get("imagename"), body);
			case "Images":
				return data.getAsJsonObject("images").has(argument)
						? Base64.getDecoder().decode(data.getAsJsonObject("images").get(argument).getAsString()) : null;
			case "GetRasidMasterData":
				JsonObject master = new JsonObject();
				master.add("deviceTypes", data.get("rasidDeviceTypes"));
				master.add("companies", data.get("rasidCompanies"));
				return master;
			case "GetDevicesForRasidCompany":
				return where("rasidDevices", "CompanyUno", query.get("companyuno"));
			case "GetVehicleStatusForRasid":
				return where("statuses", "DeviceId", query.get("deviceid"));
			case "GetVehiclesForRasid":
				JsonArray vehicles = new JsonArray();
				for (JsonElement v : where("rasidVehicles", "CompanyUno", query.get("companyuno")))
					if (text(v.getAsJsonObject(), "DeviceTypeCategoryUno").equals(query.get("devicetypecategoryuno")))
						vehicles.add(v);
				return vehicles;
			case "GetVehicleAttachments":
				return attachments(query.get("vehicleuno"));
			case "UpdateRasidVehicle":
				return updateRasidVehicle(request.getAsJsonObject());
			default:
				return null;
		}
	}

	private JsonObject login(JsonObject request) {
		JsonObject user = first("users", "UserName", text(request, "UserName"));
		if (user == null || !text(user, "Password").equals(text(request, "Password")))
			return response(0, false, "Invalid user name or password.", 0);
		JsonObject answer = response(0, true, "", 0);
		for (String field : new String[]{"UserUno", "UserFullName", "FleetManDriverUno", "CompanyName"})
			answer.add(field, user.get(field));
		answer.addProperty("UserImage", imageUrl(user));
		return answer;
	}

	private String imageUrl(JsonObject user) {
		return baseUrl() + "Images/" + text(user, "UserImage");
	}

	/** MasterData's lists, each item a GeneralClass; a vehicle's customer goes in data4. */
	private JsonObject masterData() {
		JsonObject master = new JsonObject();
		for (String list : new String[]{"customers", "problems", "solutions", "devices", "inputconnections", "checklists", "applications"})
			master.add(list, data.get(list));
		JsonArray users = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("users")) {
			JsonObject u = e.getAsJsonObject();
			users.add(generalClass(u.get("UserUno"), null, text(u, "UserFullName"), imageUrl(u), null, null));
		}
		master.add("users", users);
		JsonArray vehicles = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("vehicles")) {
			JsonObject v = e.getAsJsonObject();
			vehicles.add(generalClass(v.get("VehicleUno"), v.get("AppUno"), text(v, "VehicleName"), text(v, "DeviceId"),
					text(v, "BoardId"), text(v, "CustomerUno")));
		}
		master.add("vehicles", vehicles);
		return master;
	}

	private static JsonObject generalClass(JsonElement value, JsonElement value2, String data1, String data2, String data3, String data4) {
		JsonObject gc = new JsonObject();
		gc.add("value", value);
		gc.add("value2", value2);
		gc.addProperty("data1", data1);
		gc.addProperty("data2", data2);
		gc.addProperty("data3", data3);
		gc.addProperty("data4", data4);
		return gc;
	}

	private JsonObject updateOrderStatus(JsonObject request) {
		long orderUno = request.get("OrderUno").getAsLong();
		int status = request.get("StatusUno").getAsInt();
		JsonObject order = first("orders", "OrderUno", String.valueOf(orderUno));
		String name = status == 16 ? "Completed" : status == 19 ? "Assigned" : status == 20 ? "Started" : null;
		if (order == null)
			return response(orderUno, false, "Unknown order " + orderUno + ".", 0);
		if (name == null)
			return response(orderUno, false, "Unknown status " + status + ".", 0);
		order.addProperty("BookingStatusUno", status);
		order.addProperty("BookingStatusName", name);
		return response(orderUno, true, "Order " + orderUno + " " + name + ".", 0);
	}

	private JsonObject updateOdometer(JsonObject request) {
		String deviceId = text(request, "deviceId");
		if (first("vehicles", "DeviceId", deviceId) == null)
			return response(0, false, "No vehicle carries device " + deviceId + ".", 0);
		for (JsonElement status : where("statuses", "DeviceId", deviceId))
			status.getAsJsonObject().add("Odometer", request.get("Odometer"));
		return response(0, true, "Odometer updated.", 0);
	}

	private JsonArray postRecords(String operation, JsonArray records) {
		JsonArray answers = new JsonArray();
		for (JsonElement e : records) {
			JsonObject record = e.getAsJsonObject();
			long trnId = record.get("trnId").getAsLong();
			if (!received.add(text(record, "UserUno") + ":" + trnId)) {
				answers.add(response(trnId, true, "Transaction " + trnId + " was already received.", -1));
				continue;
			}
			posted(operation).add(record);
			if (operation.equals("PostMtnV1"))
				data.getAsJsonArray("maintenanceHistory").add(history(record));
			answers.add(response(trnId, true, "Saved.", nextId++));
		}
		return answers;
	}

	private JsonObject history(JsonObject maintenance) {
		JsonObject vehicle = first("vehicles", "VehicleUno", text(maintenance, "VehicleUno"));
		JsonObject customer = first("customers", "value", text(maintenance, "CustomerUno"));
		JsonObject app = vehicle == null ? null : first("applications", "value", text(vehicle, "AppUno"));
		JsonObject record = new JsonObject();
		record.add("VehicleUno", maintenance.get("VehicleUno"));
		record.addProperty("CustomerName", customer == null ? "" : text(customer, "data1"));
		record.add("AccompaniedBy", maintenance.get("Accompanied"));
		record.addProperty("ApplicationName", app == null ? "" : text(app, "data1"));
		record.addProperty("ChargeableAmount", "0");
		record.add("NewBoardId", maintenance.get("NewBoardId"));
		record.add("OldBoardId", maintenance.get("OldBoardId"));
		record.add("SimCardNo", maintenance.get("SimCardNo"));
		record.add("Remarks", maintenance.get("remarks"));
		record.add("SolutionDesc", maintenance.get("solution"));
		return record;
	}

	private JsonObject uploadImage(String trnId, String imageName, byte[] image) {
		data.getAsJsonObject("images").addProperty(imageName, Base64.getEncoder().encodeToString(image));
		posted("UploadImage").add(imageName);
		JsonObject answer = new JsonObject();
		answer.addProperty("respStatus", true);
		answer.addProperty("trnId", Long.parseLong(trnId));
		answer.addProperty("respMessage", imageName);
		return answer;
	}

	/** Each image as the service sends a byte[]: an array of numbers. */
	private JsonArray attachments(String vehicleUno) {
		JsonArray answer = new JsonArray();
		for (JsonElement e : where("attachments", "VehicleUno", vehicleUno)) {
			JsonObject attachment = e.getAsJsonObject().deepCopy();
			byte[] image = Base64.getDecoder().decode(data.getAsJsonObject("images").get(text(attachment, "Image")).getAsString());
			JsonArray bytes = new JsonArray();
			for (byte b : image)
				bytes.add(b & 0xff);
			attachment.add("AttachmentFile", bytes);
			answer.add(attachment);
		}
		return answer;
	}

	private JsonObject updateRasidVehicle(JsonObject request) {
		JsonObject vehicle = first("rasidVehicles", "VehicleUno", text(request, "VehicleUno"));
		if (vehicle == null)
			return response(0, false, "Unknown vehicle " + text(request, "VehicleUno") + ".", 0);
		for (String field : new String[]{"DeviceId", "isPTOConnected", "isWeighSensorConnected"})
			vehicle.add(field, request.get(field));
		return response(0, true, "Device " + text(request, "DeviceId") + " attached.", 0);
	}

	private static JsonObject response(long trnId, boolean status, String message, long retValue) {
		JsonObject response = new JsonObject();
		response.addProperty("trnId", trnId);
		response.addProperty("respStatus", status);
		response.addProperty("respMessage", message);
		response.addProperty("retValue", retValue);
		return response;
	}

	private JsonArray where(String list, String field, String value) {
		JsonArray found = new JsonArray();
		for (JsonElement e : data.getAsJsonArray(list))
			if (text(e.getAsJsonObject(), field).equals(value))
				found.add(e);
		return found;
	}

	private JsonObject first(String list, String field, String value) {
		JsonArray found = where(list, field, value);
		return found.size() == 0 ? null : found.get(0).getAsJsonObject();
	}

	/** A field as text, whole numbers without a decimal point. */
	private static String text(JsonObject object, String field) {
		JsonElement value = object.get(field);
		if (value == null || value.isJsonNull())
			return "";
		if (value.getAsJsonPrimitive().isNumber() && value.getAsDouble() == Math.rint(value.getAsDouble()))
			return String.valueOf(value.getAsLong());
		return value.getAsString();
	}

	public static void main(String[] args) throws IOException {
		FieldServiceServer server = new FieldServiceServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("FieldService: " + server.baseUrl());
		System.out.println("Rasid:        " + server.rasidUrl());
		System.out.println("Licence:      " + server.licenseUrl());
	}
}
