// Stand-in for NuVotifier's Vote.
package com.vexsoftware.votifier.model;

public record Vote(String getServiceName, String getUsername, String getAddress, String getTimeStamp) {
}
