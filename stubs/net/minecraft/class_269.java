// Stand-in for Minecraft's Scoreboard (not the real game): only the members this mod calls.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_269 {
    private final Map<String, class_268> teamsByName = new HashMap<>();
    private final Map<String, class_268> teamsByPlayer = new HashMap<>();

    /** getPlayerTeam: the team with that name, or null. */
    public class_268 method_1153(String teamName) {
        return teamsByName.get(teamName);
    }

    /** getPlayersTeam: the team that player belongs to, or null. */
    public class_268 method_1164(String playerName) {
        return teamsByPlayer.get(playerName);
    }

    public class_268 method_1171(String teamName) {
        if (teamsByName.containsKey(teamName)) {
            throw new IllegalArgumentException("A team with the name " + teamName + " already exists");
        }
        class_268 team = new class_268(teamName);
        teamsByName.put(teamName, team);
        return team;
    }

    /** Leaves any other team first. */
    public boolean method_1172(String playerName, class_268 team) {
        class_268 current = method_1164(playerName);
        if (current != null) {
            method_1157(playerName, current);
        }
        teamsByPlayer.put(playerName, team);
        team.players.add(playerName);
        return true;
    }

    public void method_1157(String playerName, class_268 team) {
        if (method_1164(playerName) != team) {
            throw new IllegalStateException("Player is either on another team or not on any team");
        }
        teamsByPlayer.remove(playerName);
        team.players.remove(playerName);
    }
}
