/*
 * Holds the device and profile ids of an active session, plus a cash-flow code.
 */
package br.com.norterel.modelo.pos.pos.dto;

import br.com.norterel.modelo.pos.pos.enumerador.CaixaFluxoEnum;

public class SessaoAtivaDTO {

    private Long dispositivoId;
    private Long perfilId;
    /**
     * Stores the numeric code rather than the enum. It defaults to ABRIR's value 10, and
     * CaixaFluxoEnum.fromValue turns it back into a constant.
     */
    private Integer fluxo = CaixaFluxoEnum.ABRIR.getValue();

    public Long getDispositivoId() {
      return dispositivoId;
    }

    public void setDispositivoId(Long dispositivoId) {
      this.dispositivoId = dispositivoId;
    }

    public Long getPerfilId() {
      return perfilId;
    }

    public void setPerfilId(Long perfilId) {
      this.perfilId = perfilId;
    }

    public Integer getFluxo() {
      return fluxo;
    }

    public void setFluxo(Integer fluxo) {
      this.fluxo = fluxo;
    }
}
