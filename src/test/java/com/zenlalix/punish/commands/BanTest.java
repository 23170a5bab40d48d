package com.zenlalix.punish.commands;

import static com.zenlalix.punish.TestServer.lines;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zenlalix.punish.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BanTest {
    static TestServer test;

    @BeforeAll
    static void start() throws Exception {
        test = new TestServer();
        test.run("join Alice npunish.ban", "join Mallory");
    }

    @Test
    void bansByPartNameKicksAndRefusesAtJoin() {
        test.run("join Bob");
        // "bo" reaches Bob as the shortest online name starting with it, and &c turns into §c;
        // Bob's second join is refused because the ban list now holds his reason.
        assertEquals(lines(
                "Bob was kicked: §aYou have been BANNED for the reason§7: §rgriefing §cspawn",
                "to Alice: §aBob has been§o successfully§a banned for the reason: griefing §cspawn",
                "broadcast: §aBob has been §o§cbanned §aby §oAlice",
                "Bob can't join: banned: griefing §cspawn"),
                test.run("Alice: /ban bo griefing &cspawn", "join Bob"));
    }

    @Test
    void refusesUnknownNamesMissingArgumentsAndOthers() {
        // The console has every permission, so it gets past the check and only Zed's name fails; a
        // bare /ban makes the executor return false, so the server sends the usage from
        // plugin.yml.
        assertEquals(lines(
                "to CONSOLE: §cUnknown player \"Zed\"",
                "to Alice: /ban <player> [reason]",
                "to Mallory: You do not have permission to do that."),
                test.run("ban Zed", "Alice: /ban", "Mallory: /ban Alice"));
    }
}
