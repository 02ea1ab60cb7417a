package com.norvimex.vtolClientLib.junit;

import com.norvimex.vtolClientLib.test.pinpad.emul.TestCaseData;
import com.norvimex.vtolClientLib.test.pinpad.emul.TestCaseResolver;

import java.util.LinkedList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This implementation of TestCaseResolver loads a sequence of TestCaseData 
 * that represents the interaction with the pinpad; each selection returns 
 * the next loaded TestCaseData in the order they were added.
 */
public class SequenceTestCaseResolver extends TestCaseResolver{

	private static Logger log = LoggerFactory.getLogger(SequenceTestCaseResolver.class);
	private LinkedList<TestCaseData> queue;
	
	public SequenceTestCaseResolver(){
		queue = new LinkedList<TestCaseData>();
	}
	
	public void addTestCaseData(TestCaseData tcd){
		queue.add(tcd);
	}
	
	@Override
	public TestCaseData selectTestCase(String instruction) {
		return queue.removeFirst();
	}

	@Override
	public void alert(String message) {
		log.info("PINPAD ALERT: "+message);		
	}
}
