package br.com.norterel.modelo.erp.sistema.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;
import br.com.norterel.modelo.erp.sistema.reduzido.ServidorMQR;

/**
 * Message queue row for grids and lookups. Constructors take codigo before nome, as the queries
 * select them.
 */
public class FilaMQDTO extends ModeloComCodigoEAtivoDTO {

	private static final long serialVersionUID = -8804410972311622415L;

	private ServidorMQR servidorMQ;

	public FilaMQDTO() {
	}

	public FilaMQDTO(Long id, String codigo, String nome) {
		super(id, nome, codigo);
	}

	public FilaMQDTO(Long id, String codigo, String nome, Boolean ativo) {
		super(id, nome, codigo, ativo);
	}

	public FilaMQDTO(Long id, String codigo, String nome, Boolean ativo, ServidorMQR servidorMQ) {
		super(id, nome, codigo, ativo);
		this.servidorMQ = servidorMQ;
	}

	public ServidorMQR getServidorMQ() {
		return servidorMQ;
	}

	public void setServidorMQ(ServidorMQR servidorMQ) {
		this.servidorMQ = servidorMQ;
	}
}
