/*
 * Serializable bag of connection settings whose names point to a message broker (an exchange, four
 * queue names, a URL, a server, a user and a password), plus a list of
 * ChaveAtivacaoEstabelecimento entries. It holds no logic. Values arrive through the all-arguments
 * constructor or the setters and are read back unchanged through the getters.
 */
package br.com.norterel.modelo.erp.sistema.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChaveAtivacaoLocal implements Serializable {

	private static final long serialVersionUID = -6154913276289116237L;
	
	private String exchange;
	private String queueIN;
	private String queueOUT;
	private String queueREQINT;
	private String queueREQOUT;
	private String MQUrl;
	private String MQServer;
	private String MQUser;
	private String MQPassword;
	/**
	 * Starts as an empty list, so an instance built with the no-argument constructor can be
	 * iterated without a null check; the full constructor and the setter replace it with whatever
	 * reference they receive, null included.
	 */
	private List<ChaveAtivacaoEstabelecimento> estabelecimentos = new ArrayList<>();

	public ChaveAtivacaoLocal() {}
	
	public ChaveAtivacaoLocal(String exchange, String queueIN, String queueOUT, String queueREQINT, String queueREQOUT,
			String mQUrl, String mQServer, String mQUser, String mQPassword,
			List<ChaveAtivacaoEstabelecimento> estabelecimentos) {
		this.exchange = exchange;
		this.queueIN = queueIN;
		this.queueOUT = queueOUT;
		this.queueREQINT = queueREQINT;
		this.queueREQOUT = queueREQOUT;
		// The parameter differs from the field only in the case of its first letter, so a plain
		// assignment reaches the field without needing this.
		MQUrl = mQUrl;
		MQServer = mQServer;
		MQUser = mQUser;
		MQPassword = mQPassword;
		this.estabelecimentos = estabelecimentos;
	}

	public String getExchange() {
		return exchange;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public String getQueueIN() {
		return queueIN;
	}

	public void setQueueIN(String queueIN) {
		this.queueIN = queueIN;
	}

	public String getQueueOUT() {
		return queueOUT;
	}

	public void setQueueOUT(String queueOUT) {
		this.queueOUT = queueOUT;
	}

	public String getQueueREQINT() {
		return queueREQINT;
	}

	public void setQueueREQINT(String queueREQINT) {
		this.queueREQINT = queueREQINT;
	}

	public String getQueueREQOUT() {
		return queueREQOUT;
	}

	public void setQueueREQOUT(String queueREQOUT) {
		this.queueREQOUT = queueREQOUT;
	}

	public String getMQUrl() {
		return MQUrl;
	}

	public void setMQUrl(String mQUrl) {
		MQUrl = mQUrl;
	}

	public String getMQServer() {
		return MQServer;
	}

	public void setMQServer(String mQServer) {
		MQServer = mQServer;
	}

	public String getMQUser() {
		return MQUser;
	}

	public void setMQUser(String mQUser) {
		MQUser = mQUser;
	}

	public String getMQPassword() {
		return MQPassword;
	}

	public void setMQPassword(String mQPassword) {
		MQPassword = mQPassword;
	}

	/**
	 * Returns the held list itself, so adding to or removing from the result changes this object's
	 * contents.
	 */
	public List<ChaveAtivacaoEstabelecimento> getEstabelecimentos() {
		return estabelecimentos;
	}

	public void setEstabelecimentos(List<ChaveAtivacaoEstabelecimento> estabelecimentos) {
		this.estabelecimentos = estabelecimentos;
	}
	
}
