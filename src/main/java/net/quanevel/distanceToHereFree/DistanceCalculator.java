/*
 * Computes the straight-line distance between two addresses. Each address is geocoded through the
 * Google Maps XML geocoding service to a latitude and longitude, and the haversine formula turns
 * the two points into kilometres, optionally converted to miles. Network and parse failures are
 * swallowed in distanceBetween, which then reports a negative sentinel.
 */
package net.quanevel.distanceToHereFree;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DistanceCalculator {

	public static double kmToMiles(double km) {
		// Example: 100 km becomes 62.1 miles.
		return km * 0.621; // Convert kilometers to miles.
	}

	/**
	 * Returns a two-element list, latitude at index 0 and longitude at index 1, taken from the
	 * first geocoding result; a value missing from the response stays NaN.
	 */
	private static final ArrayList<Float> geocodeAddress(String address) throws IOException,
																				ParserConfigurationException,
																				XPathExpressionException,
																				SAXException {
		ArrayList<Float> ret = new ArrayList<Float>();
		final URL url = new URL("http://maps.google.com/maps/api/geocode/xml"
						+ "?address=" + URLEncoder.encode(address, "UTF-8") + "&sensor=false");
		final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			conn.connect();
			final InputSource src = new InputSource(conn.getInputStream());
			final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// These settings stop the parser from resolving external entities or loading an
			// external DTD; a parser that rejects any of them throws ParserConfigurationException,
			// which distanceBetween turns into its sentinel.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbf.setExpandEntityReferences(false);
			final Document doc = dbf.newDocumentBuilder().parse(src);
			final XPath xpath = XPathFactory.newInstance().newXPath();
			// XPath positions start at 1, so result[1] is the first result; its location children
			// are the lat and lng elements read below.
			final NodeList nodes = (NodeList) xpath.evaluate(
							"/GeocodeResponse/result[1]/geometry/location/*", doc,
							XPathConstants.NODESET);
			float lat = Float.NaN;
			float lon = Float.NaN;
			for (int i = 0; i < nodes.getLength(); ++i) {
				final Node node = nodes.item(i);
				if ("lat".equals(node.getNodeName())) {
					lat = Float.parseFloat(node.getTextContent());
				}
				if ("lng".equals(node.getNodeName())) {
					lon = Float.parseFloat(node.getTextContent());
				}
			}
			ret.add(0, lat);
			ret.add(1, lon);

			return ret;
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Haversine on a sphere of radius 6372.8 km; one degree of latitude along a meridian gives c
	 * of about 0.017453 radians and so about 111.2 km.
	 */
	public Double haversineKm(double start_lat, double start_long, double end_lat,
					double end_long) {
		double lat1 = start_lat;
		double lon1 = start_long;
		double lat2 = end_lat;
		double lon2 = end_long;

		double dLat = Math.toRadians((lat2 - lat1));
		double dLon = Math.toRadians((lon2 - lon1));

		lat1 = Math.toRadians(lat1);
		lat2 = Math.toRadians(lat2);

		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.sin(dLon / 2)
						* Math.sin(dLon / 2) * Math.cos(lat1) * Math.cos(lat2);
		double c = 2 * Math.asin(Math.sqrt(a));

		return 6372.8 * c;
	}

	/**
	 * The origin and destination are sent to the geocoder as address text. A checked exception
	 * leaves -999.999, which in miles becomes about -621.0, and a NaN coordinate gives NaN. Any
	 * units other than "mi" yields km.
	 */
	public Double distanceBetween(String origin, String destination, String units) {
		Double ret = -999.999;
		try {
			ArrayList<Float> sCoord = geocodeAddress(origin);
			ArrayList<Float> eCoord = geocodeAddress(destination);

			ret = haversineKm(sCoord.get(0), sCoord.get(1), eCoord.get(0), eCoord.get(1));

		} catch (IOException e) {

		} catch (ParserConfigurationException e) {

		} catch (XPathExpressionException e) {

		} catch (SAXException e) {

		}

		if ("mi".equals(units)) {
			return kmToMiles(ret);
		}

		return ret;
	}

}
