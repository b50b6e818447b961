package br.com.norterel.modelo.erp.sistema.dto;

import br.com.norterel.modelo.comum.dto.ModeloComUuidDTO;

/**
 * Custom report group id, label and uuid, for typeaheads.
 */
public class RelatorioPersonalizadoGrupoModeloDTO extends ModeloComUuidDTO {

	private static final long serialVersionUID = -4723640315090452618L;

	public RelatorioPersonalizadoGrupoModeloDTO() {}

	public RelatorioPersonalizadoGrupoModeloDTO(Long id, String nome, String uuid) {
		super(id, nome, uuid);
	}
}
