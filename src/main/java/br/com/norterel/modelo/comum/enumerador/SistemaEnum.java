package br.com.norterel.modelo.comum.enumerador;

/**
 * Sistemas da aplicação. O código é gravado em GlobalParam.sistema e reaproveitado por
 * AuditoriaOrigemEnum e OrigemMensagemMQEnum.
 */
public enum SistemaEnum {

	ERP(10, "ERP"),
	POS(20, "POS");

	private Integer codigo;
	private String nome;

	SistemaEnum(Integer codigo, String nome) {
		this.codigo = codigo;
		this.nome = nome;
	}

	public Integer getCodigo() {
		return codigo;
	}

	public String getNome() {
		return nome;
	}

}
