package br.com.norterel.modelo.pos.venda.dto;

/**
 * Closed sale of a session that can still be cancelled: the invoice id and codigo, the
 * establishment name and the ModalidadeEnum code of its modalidade.
 */
public class CancelamentoEncerramentoDTO {

	private Long id;

	private String codigo;

	private String estabelecimento;

	private Integer tipo;

	public CancelamentoEncerramentoDTO(Long id, String codigo, String estabelecimento, Integer tipo) {
		this.id = id;
		this.codigo = codigo;
		this.estabelecimento = estabelecimento;
		this.tipo = tipo;
	}

	public Long getId() {
		return id;
	}

	public String getCodigo() {
		return codigo;
	}

	public String getEstabelecimento() {
		return estabelecimento;
	}

	public Integer getTipo() {
		return tipo;
	}

}
