/*
 * Keeps an ordered log of request and response pairs. Each stored pair gets an order number equal
 * to its list index, because nothing is ever removed; getMessageInteraction looks pairs up by that
 * index. Pairs can also be found by a request field value.
 */
package com.norvimex.vtolClientLib.junit;

import ar.com.synthesis.vtol.client.Message;
import ar.com.synthesis.vtol.client.TransactionField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageRepository {
	
	private static Logger logger = LoggerFactory.getLogger(MessageRepository.class);
	
	private int order = 0;
	private List<MessageInteraction> list = new ArrayList<MessageInteraction>();
	
	public void storeNewInteraction(Message request, Message response){
		MessageInteraction inter = new MessageInteraction();
		inter.setOrder(order);
		order++;
		inter.setRequest(request);
		inter.setResponse(response);
		list.add(inter);
	}
	
	/**
	 * Logs the whole repository on every call; an index outside 0 to size-1 throws
	 * IndexOutOfBoundsException.
	 */
	public MessageInteraction getMessageInteraction(int order){
		printMessageRepository();
		return list.get(order);
	}
	
	/**
	 * A null value returns an empty list. Pairs without a request, or whose request lacks the
	 * field, are skipped.
	 */
	public List<MessageInteraction> getByRequestFieldMatching(int fieldNumber,String value){
		ArrayList<MessageInteraction> ret = new ArrayList<MessageInteraction>();
		if(value!=null){
			Iterator<MessageInteraction> ite = list.iterator();
			while(ite.hasNext()){
				MessageInteraction mi = ite.next();
				if(mi.getRequest()!=null){
					TransactionField tf = mi.getRequest().getField(fieldNumber);
					if(tf!=null && tf.getValue()!=null && value.equals(tf.getValue())){
						ret.add(mi);
					}					
				}
			}
		}		
		return ret;
	}
	
	public int getSize(){
		return list.size();
	}
	
	public void printMessageRepository(){
		StringBuffer sb = new StringBuffer();
		sb.append("MessageRepository total interaction: "+list.size()).append("\n");
		for(int i=0; i<list.size(); i++){
			MessageInteraction mi = list.get(i);
			sb.append(mi.toString());
		}
		logger.info(sb.toString());
	}
}
