package com.norvimex.vtolClientLib.junit.models;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.VISAVx820V313B13.BasicTransactions.VisaBandaOK;

import java.util.Properties;

import stubs.emvkit.EMVKitStandIn;

/**
 * VisaBandaOK's two POS requests through the SendReceiveOKTestCase model, BaseTestCase's VTOL server
 * emulator and the EMVKit stand-in (started here on its shipped settings: the fixed ports 3500 and
 * 3000 that BaseTestCase uses, released in tearDown). The asserts are the stand-in's part of the flow;
 * VisaBandaOK's own asserts need the client library's card rules.
 */
public class SendReceiveOKThroughEMVKitTest extends VisaBandaOK {

	private EMVKitStandIn emvkit;

	@Override
	protected void setUp() throws Exception {
		Properties settings = new Properties();
		settings.load(EMVKitStandIn.class.getResourceAsStream(EMVKitStandIn.SETTINGS_RESOURCE));
		emvkit = new EMVKitStandIn(settings);
		emvkit.start();
		super.setUp();
	}

	@Override
	protected void tearDown() {
		super.tearDown();
		emvkit.stop();
	}

	@Override
	public void assertTestCase() {
		assertEquals("000", posMessageRepo.getMessageInteraction(0).getResponse().getField(1027).getValue());
		Message sale = posMessageRepo.getMessageInteraction(1).getResponse();
		assertEquals("000", sale.getField(1027).getValue());
		assertEquals("VISA", sale.getField(33).getValue());

		assertEquals(1, vtolServerMessageRepo.getSize());
		Message relayed = vtolServerMessageRepo.getMessageInteraction(0).getRequest();
		assertEquals("Sale", relayed.getField(11).getValue());
		assertEquals("150099", relayed.getField(12).getValue());
		assertEquals("4507990000007787", relayed.getField(6).getValue());
		String session = posMessageRepo.getMessageInteraction(1).getRequest().getField(1010).getValue();
		assertNotNull("no session opened", session);
		assertEquals(session, relayed.getField(1010).getValue());
	}
}
