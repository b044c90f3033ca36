package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The driver's trips on a route: startTrip opens one (one running trip a route), saveLocations
 * adds the points sent to the running trip, stopTrip closes it.
 */
final class TripApi {
    private TripApi() {
    }

    static void register(SchoolServer s) {
        s.on("startTrip", r -> {
            JsonObject failed = s.checkDbCon(r);
            if (failed != null) return failed;
            int routeId = r.integer("RouteId");
            if (!hasRoute(s, routeId)) return SchoolServer.status(false, "Invalid route.");
            int id = 1;
            for (JsonElement t : s.table("trips")) {
                JsonObject trip = t.getAsJsonObject();
                if (trip.get("Running").getAsBoolean() && trip.get("RouteId").getAsInt() == routeId) {
                    JsonObject answer = SchoolServer.status(false, "Another trip is already on.");
                    answer.add("ID", trip.get("TripId"));
                    return answer;
                }
                id = Math.max(id, trip.get("TripId").getAsInt() + 1);
            }
            JsonObject trip = new JsonObject();
            trip.addProperty("TripId", id);
            trip.addProperty("RouteId", routeId);
            trip.addProperty("UserId", r.str("UserId"));
            trip.addProperty("TripType", r.str("TripType"));
            trip.addProperty("Running", true);
            trip.add("Locations", new JsonArray());
            s.table("trips").add(trip);
            JsonObject answer = SchoolServer.status(true, "Trip started.");
            answer.addProperty("ID", id);
            return answer;
        });
        s.on("saveLocations", r -> {
            JsonObject failed = s.checkDbCon(r);
            if (failed != null) return failed;
            JsonObject trip = runningTrip(s, r.integer("TripId"));
            if (trip == null) return SchoolServer.status(false, "Trip is not running.");
            JsonArray points = r.body.getAsJsonArray("Locations");
            trip.getAsJsonArray("Locations").addAll(points);
            return SchoolServer.status(true, points.size() + " locations saved.");
        });
        s.on("stopTrip", r -> {
            JsonObject failed = s.checkDbCon(r);
            if (failed != null) return failed;
            JsonObject trip = runningTrip(s, r.integer("TripId"));
            if (trip == null) return SchoolServer.status(false, "Trip is not running.");
            trip.addProperty("Running", false);
            return SchoolServer.status(true, "Trip stopped.");
        });
    }

    private static boolean hasRoute(SchoolServer s, int routeId) {
        for (JsonElement route : s.table("routes")) {
            if (route.getAsJsonObject().get("RouteId").getAsInt() == routeId) return true;
        }
        return false;
    }

    private static JsonObject runningTrip(SchoolServer s, int tripId) {
        for (JsonElement t : s.table("trips")) {
            JsonObject trip = t.getAsJsonObject();
            if (trip.get("TripId").getAsInt() == tripId && trip.get("Running").getAsBoolean()) return trip;
        }
        return null;
    }
}
