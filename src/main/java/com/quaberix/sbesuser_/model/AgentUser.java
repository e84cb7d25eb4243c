package com.quaberix.sbesuser_.model;

/**
 * One user an agent registered, as Gson fills it from get_agent_users. All five fields are
 * strings, persons included, and the class has only getters.
 */
public class AgentUser {
    private String id;
    private String name;
    private String contactno;
    private String pname;
    private String persons;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContactno() {
        return contactno;
    }

    public String getPname() {
        return pname;
    }

    public String getPersons() {
        return persons;
    }
}
