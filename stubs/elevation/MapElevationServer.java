package elevation;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the map elevation web service, which can't be reached from here: a small HTTP server
 * on a loopback port. GET /maps/api/elevation/json?locations=LAT,LNG answers the elevation of the
 * nearest sample point of its data file (latitude,longitude,metres a line), with the distance to it
 * in metres as the resolution, or status INVALID_REQUEST for a location that it can't read.
 */
public class MapElevationServer {

	private static final double EARTH_RADIUS_M = 6371000;

	private final List<double[]> points = new ArrayList<double[]>();
	private final HttpServer server;

	public MapElevationServer(String dataFile) throws IOException {
		for (String line : Files.readAllLines(Paths.get(dataFile))) {
			if (line.isEmpty() || line.startsWith("#")) continue;
			String[] fields = line.split(",");
			points.add(new double[] { Double.parseDouble(fields[0]), Double.parseDouble(fields[1]), Double.parseDouble(fields[2]) });
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/maps/api/elevation/json", this::answer);
		server.start();
	}

	/**
	 * The address that "LAT,LNG" is appended to, like Constants.ELEVATION_API_URI.
	 */
	public String getUri() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/maps/api/elevation/json?locations=";
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String body;
		try {
			String query = exchange.getRequestURI().getQuery();
			// Only the first location is read; several pipe-separated locations, which the public
			// service answers together, give INVALID_REQUEST here.
			String[] latLng = query.substring(query.indexOf("locations=") + "locations=".length()).split(",");
			double lat = Double.parseDouble(latLng[0]);
			double lng = Double.parseDouble(latLng[1]);
			if (Math.abs(lat) > 90 || Math.abs(lng) > 180) throw new IllegalArgumentException(query);
			double[] nearest = null;
			double nearestDistance = Double.MAX_VALUE;
			for (double[] point : points) {
				double distance = distance(lat, lng, point[0], point[1]);
				if (distance < nearestDistance) {
					nearest = point;
					nearestDistance = distance;
				}
			}
			// The nearest sample's elevation is returned unchanged, without the public service's
			// interpolation.
			body = String.format(Locale.ROOT, "{\"results\":[{\"elevation\":%s,\"location\":{\"lat\":%s,\"lng\":%s},"
					+ "\"resolution\":%.1f}],\"status\":\"OK\"}", nearest[2], lat, lng, nearestDistance);
		} catch (RuntimeException e) {
			body = "{\"results\":[],\"status\":\"INVALID_REQUEST\"}";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/**
	 * Great-circle distance in metres (haversine).
	 */
	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(a));
	}
}
