/*
 * Second entity on the same row and sequence that carries none of the name, active flag, tenant or
 * user links of InstalacaoPrincipal, so using it loads none of them.
 */
package br.com.galdedex.modelo.sistema.reduzido;

import br.com.norterel.modelo.comum.EntidadeBase;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Mapeamento reduzido da mesma tabela sistema.instalacao de InstalacaoPrincipal,
 * só com o id.
 */
@Entity
@Table(name = "instalacao", schema = "sistema",
		indexes = {
				@Index(name = "instalacao_pkey", columnList = "id", unique = true)
		})
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.instalacao_id_seq", allocationSize = 1)
public class InstalacaoR extends EntidadeBase<Integer> {
	private static final long serialVersionUID = -5837364046981553107L;

	public InstalacaoR() {
	}

	// Sets only the id inherited from EntidadeBase.
	public InstalacaoR(Integer id) {
		this.setId(id);
	}
}
