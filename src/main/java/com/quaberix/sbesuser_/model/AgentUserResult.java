/*
 * Reply of getAgentUser. Gson leaves agentUsers null if the key is absent.
 */
package com.quaberix.sbesuser_.model;

import java.util.List;

public class AgentUserResult {
    public List<AgentUser> agentUsers;
}
