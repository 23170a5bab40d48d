package com.zenlalix.punish.commands;

import static com.zenlalix.punish.TestServer.lines;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zenlalix.punish.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class KickTest {
    static TestServer test;

    @BeforeAll
    static void start() throws Exception {
        test = new TestServer();
        test.run("join Alice npunish.kick", "join Mallory");
    }

    @Test
    void kicksWithTheGivenOrTheDefaultReason() {
        test.run("join Bob", "join Carol");
        // "carol" still finds Carol because names are matched ignoring case; with no reason given,
        // Alice is told so and the kick uses the default reason, "Breaking the rules", without the
        // colour prefix that a given reason gets.
        assertEquals(lines(
                "Bob was kicked: §aYou have been kicked for the reason§7: §rgriefing §cspawn",
                "to Alice: §aBob has been§o successfully§a kicked for the reason: griefing §cspawn",
                "broadcast: §aBob has been §o§ckicked §aby §oAlice",
                "to Alice: No reason provided so we used the default kick message!",
                "Carol was kicked: Breaking the rules",
                "to Alice: §aCarol has been§o successfully§a kicked for the reason: Breaking the rules",
                "broadcast: §aCarol has been §o§ckicked §aby §oAlice"),
                test.run("Alice: /kick Bob griefing &cspawn", "Alice: /kick carol"));
    }

    @Test
    void refusesExemptTargetsMissingArgumentsAndOthers() {
        // Dave and Erin hold different exempt permissions, and each one leads to its own refusal
        // message.
        test.run("join Dave npunish.kick.exempt", "join Erin npunish.exempt.*");
        // Five lines for six commands: the console's kick of Dave must print nothing at all.
        assertEquals(lines(
                "to Alice: That player is exempt from punishments.",
                "to Alice: That player can't be kicked.",
                "to Alice: §cPlayer \"Zed\"not found",
                "to Alice: /kick <player> [reason]",
                "to Mallory: You do not have permission to kick players."),
                test.run("Alice: /kick Dave", "Alice: /kick Erin spam", "Alice: /kick Zed", "Alice: /kick", "Mallory: /kick Dave", "kick Dave"));
    }
}
