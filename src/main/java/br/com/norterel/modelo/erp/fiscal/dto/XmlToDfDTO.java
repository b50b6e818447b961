/*
 * Bundles an XML string, an EstabelecimentoR, and the id, uuid and type of a source document into
 * an object with no setters. builder() returns a fresh builder, and each fluent method records one
 * value and returns that same builder. build() then copies the current values into a new instance.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;

public class XmlToDfDTO {
	private String xml;
	private EstabelecimentoR estabelecimento;
	private Long documentoOrigemId;
	private String documentoOrigemUuid;
	private Integer documentoOrigemTipo;
	
	/**
	 * Being private, this constructor leaves build() as the only way to create instances; any
	 * field the builder never set stays null.
	 */
	private XmlToDfDTO(XmlToDfDTOBuilder builder) {
		this.xml = builder.xml;
		this.estabelecimento = builder.estabelecimento;
		this.documentoOrigemId = builder.documentoOrigemId;
		this.documentoOrigemUuid = builder.documentoOrigemUuid;
		this.documentoOrigemTipo = builder.documentoOrigemTipo;
	}
	
	public String getXml() {
		return xml;
	}
	
	public EstabelecimentoR getEstabelecimento() {
		return estabelecimento;
	}
	
	public Long getDocumentoOrigemId() {
		return documentoOrigemId;
	}
	
	public String getDocumentoOrigemUuid() {
		return documentoOrigemUuid;
	}
	
	public Integer getDocumentoOrigemTipo() {
		return documentoOrigemTipo;
	}
	
	public static XmlToDfDTOBuilder builder() {
		return new XmlToDfDTOBuilder();
	}
	
	public static class XmlToDfDTOBuilder {
		private String xml;
		private EstabelecimentoR estabelecimento;
		private Long documentoOrigemId;
		private String documentoOrigemUuid;
		private Integer documentoOrigemTipo;
		
		public XmlToDfDTOBuilder xml(String xml) {
			this.xml = xml;
			return this;
		}
		
		public XmlToDfDTOBuilder estabelecimento(EstabelecimentoR estabelecimento) {
			this.estabelecimento = estabelecimento;
			return this;
		}
		
		public XmlToDfDTOBuilder documentoOrigemId(Long documentoOrigemId) {
			this.documentoOrigemId = documentoOrigemId;
			return this;
		}
		
		public XmlToDfDTOBuilder documentoOrigemUuid(String documentoOrigemUuid) {
			this.documentoOrigemUuid = documentoOrigemUuid;
			return this;
		}
		
		public XmlToDfDTOBuilder documentoOrigemTipo(Integer documentoOrigemTipo) {
			this.documentoOrigemTipo = documentoOrigemTipo;
			return this;
		}
		
		/**
		 * Each call copies the builder's values at that moment, so one builder can yield several
		 * instances, and changing it afterwards does not affect instances already built.
		 */
		public XmlToDfDTO build() {
			return new XmlToDfDTO(this);
		}
	}
}
